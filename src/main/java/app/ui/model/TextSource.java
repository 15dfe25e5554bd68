/*
 * A read-only pair of texts; MessageBase is one implementation.
 */
package app.ui.model;

/**
 * A text with an extra text, from which a text packet is made.
 */
public interface TextSource
{
	public String getText();

	public String getExtra();
}
