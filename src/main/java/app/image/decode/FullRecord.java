/*
 * Holds one reading with position, time, speed, altitude and a validity flag, reporting type 304.
 * Like the other records here, it converts between three forms: a PalmCodec word array at fixed
 * offsets, a TokenReader packet in matching read and write order, and a ReadingSource. On the
 * ReadingSource path, missing speed and altitude become the 1e25f marker. It adds isOutOfRange, a
 * band test on the absolute value of posY.
 */
package app.image.decode;

import app.ui.model.ReadingSource;

public class FullRecord implements Reading
{
  protected static final int typeCode = 304;
  
  public int type;

  public double posX;

  public double posY;

  public long time;

  public float speed;

  public float altitude;

  public boolean valid;

  public FullRecord()
  {
  }

  /**
   * Offsets step by four from 2: x at 2, y at 6, time at 10, speed at 14, altitude at 18 and
   * validity at 22.
   */
  public FullRecord(final int[] data)
  {
    this.posX = PalmCodec.readTicks(data, 2);
    this.posY = PalmCodec.readTicks(data, 6);
    this.time = PalmCodec.readLongWord(data, 10);
    this.speed = PalmCodec.readFloat(data, 14);
    this.altitude = PalmCodec.readFloat(data, 18);
    this.valid = PalmCodec.readBoolean(data, 22);
  }

  /**
   * Reads the fields in the order that encode writes them; keep the two in step, or every later
   * field shifts.
   */
  public FullRecord(TokenReader packet)
  {
    this.posX = packet.readFloat32();
    this.posY = packet.readFloat32();
    this.time = packet.readLongAlt();
    this.speed = packet.readFloat();
    this.altitude = packet.readFloat();
    this.valid = packet.readBoolean();
  }

  /**
   * Altitude is not read from the adapter and always gets the 1e25f marker; speed gets it when the
   * adapter reports none. With PalmCodec.flag set, speed is marked as missing and time is left at
   * 0.
   */
  public FullRecord(ReadingSource adapter)
  {
    this.posX = adapter.getPosX();
    this.posY = adapter.getPosY();
    if (!PalmCodec.flag)
    {
      this.time = PalmCodec.toPalmTime(adapter.getTimestamp());
      if (adapter.hasSpeed())
        this.speed = (float) adapter.getSpeed();
      else this.speed = 1e25f;
    }
    else this.speed = 1e25f;
    this.altitude = 1e25f;
    this.valid = adapter.isValid();
  }

  /**
   * The given type is passed with 21 to the TokenReader constructor; the field order must match
   * the TokenReader constructor.
   */
  public TokenReader      encode(final int type)
  {
    final TokenReader       packet = new TokenReader(type, 21);

    packet.putFloat32(posX);
    packet.putFloat32(posY);
    packet.putLongAlt(time);
    packet.putFloat(speed);
    packet.putFloat(altitude);
    packet.putBoolean(valid);

    return packet;
  }
  
  public int getType() throws PacketException
  {
    return 304;
  }

  public double getPosX() throws PacketException
  {
    return posX;
  }

  public void setPosX(double value) throws PacketException
  {
    posX = value;
  }

  public double getPosY() throws PacketException
  {
    return posY;
  }

  public void setPosY(double value) throws PacketException
  {
    posY = value;
  }

  public long getTime() throws PacketException
  {
    return time;
  }

  public void setTime(long value) throws PacketException
  {
    time = value;
  }

  public float getSpeed() throws PacketException
  {
    return speed;
  }

  public void setSpeed(float value) throws PacketException
  {
    speed = value;
  }

  public float getAltitude() throws PacketException
  {
    return altitude;
  }

  public void setAltitude(float value) throws PacketException
  {
    altitude = value;
  }

  public boolean isValid() throws PacketException
  {
    return valid;
  }

  public void setValid(boolean flag) throws PacketException
  {
    valid = flag;
  }

  public String toString()
  {
    final StringBuffer      buf = new StringBuffer();

    buf.append(decode(""));

    buf.append(decode("")).append(posX).append(decode(""));
    buf.append(decode("")).append(posY).append(decode(""));
    buf.append(decode("")).append(time).append(decode(""));
    buf.append(decode("")).append(speed).append(decode(""));
    buf.append(decode("")).append(altitude).append(decode(""));
    buf.append(decode("")).append(valid);   
    buf.append(""); 

    return buf.toString();
  }

  /* true when the absolute y value lies strictly between 1 and 89 */
  public boolean          isOutOfRange()
  {
    final boolean flag = PalmCodec.flag;
    final double  value = Math.abs(posY);
    // order is the sign of |posY| - 1. For posY = -45 it is 1, so the code goes on to compare with
    // 89; 45 < 89 sets order to -1, and the result is true. posY = 89 gives order 0 and false, and
    // posY = 0.5 returns false at the first test.
    int           order = value > 1.0d ? 1 : (value == 1.0d ? 0 : -1);

    if (!flag)
    {
      if (order <= 0) return false;

      final double again = Math.abs(posY);
      order = again < 89.0d ? -1 : (again == 89.0d ? 0 : 1);
    }

    if (flag) return (order & 1) != 0;

    return order < 0;
  }
  
  private static String decode(final String string)
  {
    if (string.isEmpty()) return string;
    final char[] chars = string.toCharArray();
    int          index = 0;

    /* xor each character with a five-value key */
    do
    {
      final int key;

      switch (index % 5)
      {
        case 0:  key = 57; break;
        case 1:  key = 39; break;
        case 2:  key = 18; break;
        case 3:  key = 85; break;
        default: key = 29; break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    while (index < chars.length);

    return new String(chars);
  }  
}
