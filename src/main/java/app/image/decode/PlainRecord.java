/*
 * Holds a reading with only position, time and validity, reporting type 300. It converts between a
 * PalmCodec word array, a TokenReader packet and a ReadingSource. Speed and altitude are not
 * stored, so their getters report the 1e25f missing marker and their setters throw
 * PacketException.
 */
package app.image.decode;

import app.ui.model.ReadingSource;

public class PlainRecord implements Reading
{
  protected static final int typeCode = 300;
  
  public double posX;

  public double posY;

  public long time;

  public boolean valid;

  public PlainRecord()
  {
  }

  /**
   * Offsets are 2, 6, 10 and 14, each two higher than the word that encode writes the same field
   * to.
   */
  public PlainRecord(final int[] data)
  {
    this.posX = PalmCodec.readTicks(data, 2);
    this.posY = PalmCodec.readTicks(data, 6);
    this.time = PalmCodec.readLongWord(data, 10);
    this.valid = PalmCodec.readBoolean(data, 14);
  }

  /**
   * Same field order as ExtendedRecord and FullRecord, minus speed and altitude.
   */
  public PlainRecord(TokenReader packet)
  {
    this.posX = packet.readFloat32();
    this.posY = packet.readFloat32();
    this.time = packet.readLongAlt();
    this.valid = packet.readBoolean();
  }
  
  public PlainRecord(ReadingSource adapter)
  {
    this.posX = adapter.getPosX();
    this.posY = adapter.getPosY();
    // Unlike the longer records, time is converted here with no PalmCodec.flag check.
    this.time = PalmCodec.toPalmTime(adapter.getTimestamp());
    this.valid = adapter.isValid();
  }
  
  public TokenReader      encode(final int type)
  {
    final TokenReader       packet;
      packet = new TokenReader(type, 13);

    // Each write call takes the call nested inside it as its array argument, so the innermost
    // call, for posX, runs first. The fields land as x at word 0, y at 4, time at 8 and validity
    // at 12, the last of the 13 words.
    packet.putInts(PalmCodec.writeBoolean(valid, PalmCodec.writeLongWord(time,
      PalmCodec.writeTicks(posY, PalmCodec.writeTicks(posX, new int[13], 0),
      4), 8), 12));

    return packet;
  }

  public int getType() throws PacketException
  {
    return 300;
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
    return 1e25f;
  }

  public void setSpeed(float value) throws PacketException
  {
    throw new PacketException(decode(""));
  }

  public float getAltitude() throws PacketException
  {
    return 1e25f;
  }

  public void setAltitude(float value) throws PacketException
  {
    throw new PacketException(decode(""));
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
    final StringBuffer buf = new StringBuffer();

    buf.append(decode(""));

    buf.append(decode("")).append(posX).append(decode(""));
    buf.append(decode("")).append(posY).append(decode(""));
    buf.append(decode("")).append(time).append(decode(""));
    buf.append(decode("")).append(valid);   
    buf.append(""); 

    return buf.toString();
  }

  /**
   * XORs each character with a five-value repeating key; the empty check keeps the do-while off an
   * empty array.
   */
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
        case 0:  key = 58;  break;
        case 1:  key = 41;  break;
        case 2:  key = 3;   break;
        case 3:  key = 103; break;
        default: key = 44;  break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    while (index < chars.length);

    return new String(chars);
  }
}
