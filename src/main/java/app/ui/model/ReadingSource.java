package app.ui.model;

import java.util.Date;

/**
 * A reading: position, time, speed, validity, label, unit and note.
 */
public interface ReadingSource
{
	public String getLabel();

	public void setLabel(String value);

	public String getUnit();

	public void setUnit(String value);

	public double getPosX();

	public void setPosX(double value);

	public double getPosY();

	public void setPosY(double value);

	public double getSpeed();

	public void setSpeed(double value);

	public boolean hasSpeed();

	public Date getTimestamp();

	public void setTimestamp(Date value);

	public boolean isValid();

	public void setValid(boolean value);

	public String getNote();

	public void setNote(String value);
}
