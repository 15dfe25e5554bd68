/*
 * Supplies a record's names, code name, start and end times, and a value together with the flag
 * hasValue.
 */
package app.ui.model;

/**
 * The values from which a record packet is made.
 */
public interface PacketInput
{
	public String getName();

	public String getDescription();

	public String getCodeName();

	public double getStartTime();

	public double getEndTime();

	public boolean hasValue();

	public double getValue();
}
