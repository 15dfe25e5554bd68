/*
 * Formats the held packet as text and shortens large ones.
 */
package app.image.decode;

public class PacketDump
{
  TokenReader             packet;
  
  /**
   * Ignores its argument; no label is stored.
   */
  public void             setLabel(String value)
  {
  }
  
  public String toString()
  {
    final StringBuffer      buf = new StringBuffer();
 
    // With PalmCodec.flag clear, a packet whose limit exceeds 1024 is shown as only the first 1024
    // characters of its text. packet must be set beforehand, or getLimit throws
    // NullPointerException.
    if (!PalmCodec.flag)
      if (packet.getLimit() <= 1024) buf.append(decode("")).append(packet);
        else buf.append(decode("")).append(packet.toString().substring(0, 
          1024));

    if (PalmCodec.flag) buf.append(decode("")).append(packet);   
    buf.append(""); 

    return buf.toString();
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
        case 0:  key = 8;  break;
        case 1:  key = 21; break;
        case 2:  key = 15; break;
        case 3:  key = 1;  break;
        default: key = 15; break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    while (index < chars.length);

    return new String(chars);
  } 
}
