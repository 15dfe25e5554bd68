/*
 * Presents a Reading as a ReadingSource. It forwards position and validity, converts time through
 * PalmCodec, and maps the 1e25 speed marker to NaN. Label, unit and note are fixed, and their
 * setters ignore the value.
 */
package app.image.decode;

import app.ui.model.ReadingSource;
import java.util.Date;

public class ReadingAdapter implements ReadingSource
{
  protected Reading       reading;
  
  public ReadingAdapter(Reading reading)
  {
    this.reading = reading;
  }

  public String           getLabel()
  {
    return "";
  }
  
  public void             setLabel(String value)
  {
  }
 
  public String           getUnit()
  {
    return "";
  }
  
  public void             setUnit(String value)
  {
  }
  
  public double           getPosX()
  {
    return reading.getPosX();
  }
  
  public void             setPosX(double value)
  {
    reading.setPosX(value);
  }
  
  public double           getPosY()
  {
    return reading.getPosY();
  }
  
  public void             setPosY(double value)
  {
    reading.setPosY(value);
  }

  public double           getSpeed()
  {
    final float             value = reading.getSpeed();
    // 1e25f widened to double is not exactly 1e25, so an exact comparison would miss the marker.
    // The 1e21 window absorbs that rounding, while real speeds stay far outside it.
    double                  x = Math.abs(value - 1e25);

    /* 1e25 marks a missing speed */
    if (!PalmCodec.flag)
    {
      if (x < 1e21) return Double.NaN;
      x = value;
    }

    return x;
  }
  
  public void             setSpeed(double value)
  {
    // For a PlainRecord, the PacketException from setSpeed passes straight out of this method.
    reading.setSpeed((float) value);
  }

  public boolean          hasSpeed()
  {
    // With PalmCodec.flag clear, the result is true exactly when getSpeed did not map the value to
    // NaN.
    boolean                 result = Double.isNaN(getSpeed());

    if (!PalmCodec.flag) result = !result;

    return result;
  }
  
  public Date             getTimestamp()
  {
    return PalmCodec.fromPalmTime(reading.getTime());
  }
  
  public void             setTimestamp(Date value)
  {
    reading.setTime(PalmCodec.toPalmTime(value));
  }
  
  public boolean          isValid()
  {
    return reading.isValid();
  }
  
  public void             setValid(boolean value)
  {
    reading.setValid(value);
  }

  public String           getNote()
  {
    return null;
  }
  
  public void             setNote(String value)
  {
  }
}
