/*
 * Implements TextSource with settable text and extra, and collects readings in the order write
 * receives them. getDetail returns the live Vector, so changes made through it show in the
 * message.
 */
package app.ui.model;

import java.util.List;
import java.util.Vector;

/**
 * A message: its text, an extra text and the readings written to it.
 */
public class MessageBase implements TextSource
{
	protected String text;

	protected String extra;

	protected List<ReadingSource> detail = new Vector<ReadingSource>();

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getExtra()
	{
		return extra;
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	public List<ReadingSource> getDetail()
	{
		return detail;
	}

	public void write(ReadingSource reading)
	{
		detail.add(reading);
	}
}
