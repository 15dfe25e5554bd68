/*
 * A read-only view: callers get the text, whether it is visible, and its java.awt colour.
 */
package app.ui.model;

import java.awt.Color;

/**
 * A text shown in a colour, visible or hidden.
 */
public interface ColoredItem
{
	public String getText();

	public boolean isVisible();

	public Color getColor();
}
