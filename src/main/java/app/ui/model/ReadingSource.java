/*
 * Supplies a position as two doubles, a speed with a presence flag, a timestamp and a validity
 * flag.
 */
package app.ui.model;

import java.util.Date;

/**
 * A reading: position, time, speed and validity.
 */
public interface ReadingSource
{
	public double getPosX();

	public double getPosY();

	public double getSpeed();

	public boolean hasSpeed();

	public Date getTimestamp();

	public boolean isValid();
}
