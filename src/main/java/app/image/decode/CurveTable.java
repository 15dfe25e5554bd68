/*
 * Collects (x, y) pairs of doubles into two fixed 120-slot arrays, filing each pair under an index
 * read from its packet plus 34. The main method drives it from a text file. Each line of
 * space-separated integers becomes one TokenReader. The first line builds the table, and each
 * later line adds a row through readRow. The table is then printed slot by slot with the shift
 * undone.
 */
package app.image.decode;

import app.io.TokenFileReader;
import java.io.FileInputStream;
import java.util.List;

public class CurveTable
{
  /**
   * Slot i holds the x of row index i - 34; slots that no row reaches keep Java's default of 0.0.
   */
  double[]      xValues = new double[120];
  double[]      yValues = new double[120];
  
  public CurveTable()
  {
  }
  
  public CurveTable(TokenReader packet)
  {
    readRow(packet);
  }
  
  /**
   * Reads one row as an unsigned short index, then x and y as doubles, in that order. Because of
   * the +34 shift, only indices up to 85 fit: index 5 lands in slot 39, while index 86 would reach
   * slot 120 and throw ArrayIndexOutOfBoundsException.
   */
  public void readRow(TokenReader packet)
  {
    int         index = packet.readUnsignedShort();
    packet.checkReadable();

    double      x = packet.readDouble();
    double      y = packet.readDouble();   

    xValues[index + 34] = x;
    yValues[index + 34] = y;
  }
  
  /**
   * Returns the live array, not a copy, so writes by the caller change this table.
   */
  public double[]         getXValues()
  {
    return xValues;
  }
  
  public double[]         getYValues()
  {
    return yValues;
  }
  
  public String           toString()
  {
    final StringBuffer    buf = new StringBuffer();

    buf.append(decode(""));
    buf.append(""); 

    return buf.toString();
  }
  
  public static void main(String[] args)
  {
    try {
      if (args.length < 1) 
      {
        System.out.println(decode(""));

        return ;
      }

      TokenFileReader reader = new TokenFileReader(
        new FileInputStream(args[0]));

      reader.setSeparator(" ");
      List            tokens = reader.readTokens();
      TokenReader     packet = new TokenReader(39, tokens.size());

      for (int count = 0; count < tokens.size(); count++)
      {
        packet.putInt(Integer.parseInt((String) tokens.get(count)));

        if (PalmCodec.flag) return;
      }
   
      CurveTable      curveTable = new CurveTable(packet);
      
      while (reader.hasMoreLines())
      {
        tokens = reader.readTokens();

        packet = new TokenReader(39, tokens.size());

        if (PalmCodec.flag) return;

        for (int count = 0; !PalmCodec.flag && (count < tokens.size()); count++)
          packet.putInt(Integer.parseInt((String) tokens.get(count)));
          
        curveTable.readRow(packet);
 
        if (PalmCodec.flag || PalmCodec.flag) break;
      }
      
      double[]      x = curveTable.getXValues();
      double[]      y = curveTable.getYValues();
      
      for (int count = 0; count < x.length; count++)
      {
        // Subtracting 34 turns the slot back into its row index, so slot 0 prints as -34.
        System.out.println(count - 34 + decode("") + x[count] +
          decode("") + y[count]);
        
        if (PalmCodec.flag || PalmCodec.flag) break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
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
        case 0:  key = 74; break;
        case 1:  key = 50; break;
        case 2:  key = 34; break;
        case 3:  key = 92; break;
        default: key = 6;  break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    while (index < chars.length);

    return new String(chars);
  }
}
