package app.ui.model;

import java.awt.Color;

/**
 * A text shown in a colour, visible or hidden.
 */
public interface ColoredItem
{
	public String getText();

	public boolean isVisible();

	public void setVisible(boolean visible);

	public Color getColor();

	public void setColor(Color color);
}
