/*
 * Reads a fixed run of 12 measurement entries from a TokenReader into an array. The word-array
 * constructor builds nothing, so tracks stays null for objects made that way.
 */
package app.image.decode;

import app.ui.model.Measurement;
import java.util.List;
import java.util.Vector;

public class TrackList
{
  protected  Measurement[]      tracks;

  public TrackList(final int[] words)
  {
  }

  public TrackList(final TokenReader reader)
  {
    final List<Measurement>     chain = new Vector<Measurement>(); 

    /* reading the track list */
    for (int count = 0; (count<12); count++)
    {
      // Each entry is two long values cast to int, keeping only their low 32 bits, then a byte for
      // the value and a byte for the kind. Measurement takes these in the order kind, value,
      // first, second.
      final int         first = (int) reader.readLongAlt();
      final int         second = (int) reader.readLongAlt();
      final float       value = reader.readByte();
      final short       kind = reader.readByte();
      final Measurement measurement = new Measurement(kind, value, first,
          second);

      System.out.println(decode("") + measurement);
      chain.add(measurement);

      // Returning here leaves tracks null, and getTracks then returns null.
      if (PalmCodec.flag) return;
    }

    tracks= new Measurement[chain.size()];
    tracks= chain.toArray(tracks);
  }

  public Measurement[]          getTracks()
  {
    return tracks;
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
        case 0:  key = 80;  break;
        case 1:  key = 42;  break;
        case 2:  key = 60;  break;
        case 3:  key = 84;  break;
        default: key = 102; break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    while (index < chars.length);

    return new String(chars);
  }
}
