/*
 * Shared fields of the record types: a name, a description, a code text, start and end times, a
 * value, and the colour table that turns a colour index into a Color.
 */
package app.image.decode;

import java.awt.Color;

/**
 * The base of the records that carry a name, a description, a code text,
 * a start and an end time, a value and a colour from the colour table.
 */
public abstract class AbstractRecord {
	/** the colours picked by a record's colour index; 15 is the default */
	protected static final Color[] COLOR_NAMES = new Color[] { Color.black,
			new Color(128, 0, 0), new Color(0, 128, 0), new Color(128, 128, 0),
			new Color(0, 0, 128), new Color(128, 0, 128), new Color(0, 128, 128),
			Color.lightGray, Color.darkGray, Color.red, Color.green, Color.yellow,
			Color.blue, Color.magenta, Color.cyan, Color.white };

	/**
	 * Starts as the shared static array, so changing one of its elements changes it for every
	 * record that has not replaced the array.
	 */
	protected Color[] colors = COLOR_NAMES;

	protected String name;

	protected String description;

	protected String codeText;

	protected double startTime;

	protected double endTime;

	protected double value;
}
