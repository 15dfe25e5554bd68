/*
 * Holds a type-108 record with a type id, color, label, flags, a code resolved through
 * StringLookup, an 18-byte bitmap, times, three floats, two 2-character strings and six variable
 * text fields. The int-array constructor reads the fixed fields at offsets 2 to 49, then walks the
 * six strings from offset 50, each one starting just past the previous one's terminator. The
 * TokenReader constructor reads the same order with fixed widths, and encode writes that order
 * with the buffer sized from the actual string lengths. The PacketInput constructor builds a
 * default record from a name, description, times, a code name and an optional value. Many steps
 * run only when PalmCodec.flag is clear.
 */
package app.image.decode;

import java.awt.Color;
import java.util.Map;
import java.util.TreeMap;

import app.ui.model.PacketInput;

public class LabeledRecord extends AbstractRecord  
{

    /** key into lookup table {@link #TYPE_NAMES} for type */
    public int typeId;
    /** type name */
    public String typeName;
    /** color picked by {@link #colorIndex} */
    public Color color;
    /** label picked by {@link #labelIndex} */
    public String label;
    /**
     * Read from one unsigned byte at offset 5; set to 0x60 when the record is built from a
     * PacketInput.
     */
    public short flags;
    /** code resolved with {@link StringLookup} */
    public int rawValue;
    /**
     * encode counts exactly 18 bytes for this array in its 48 fixed bytes, so a replacement array
     * must keep that length.
     */
    public byte[] bitmap = new byte[18];
    public float limit;
    public float offset;
    public String prefix = "";
    public String suffix = "";
    public String text1 = "";
    public String text2 = "";
    public String text3 = "";
    public String text4 = "";
    /** index into the inherited color table */
    public int colorIndex;
    /** index into lookup table {@link #LABELS} for labels */
    public int labelIndex;

    /** Class id.  Value is <code>108</code>. */
    protected static final byte LABELED_TYPE_CODE = 108;

    /** Labels used for element types */
    protected static final String[] LABELS = new String[]
            {
                decodeString(""),
                decodeString(""),
                decodeString("")
            };

    
    /**
     * Keyed by Integer type ids; an id missing from the map gives null, which the constructors
     * replace with a fixed name when the flag is clear.
     */
    protected static  Map TYPE_NAMES = new TreeMap();
		static
		{
		TYPE_NAMES.put(new Integer(0x00), decodeString(""));
		TYPE_NAMES.put(new Integer(0x40), decodeString(""));
		TYPE_NAMES.put(new Integer(0x41), decodeString(""));
		TYPE_NAMES.put(new Integer(0x42), decodeString(""));
		TYPE_NAMES.put(new Integer(0x43), decodeString(""));
		TYPE_NAMES.put(new Integer(0x44), decodeString(""));
		TYPE_NAMES.put(new Integer(0x45), decodeString(""));
		TYPE_NAMES.put(new Integer(0x46), decodeString(""));
		TYPE_NAMES.put(new Integer(0x80), decodeString(""));
		TYPE_NAMES.put(new Integer(0x81), decodeString(""));
		TYPE_NAMES.put(new Integer(0x82), decodeString(""));
		TYPE_NAMES.put(new Integer(0x83), decodeString(""));
		TYPE_NAMES.put(new Integer(0x84), decodeString(""));
		TYPE_NAMES.put(new Integer(0x85), decodeString(""));
		}
    

    /**
     * Creates an empty LabeledRecord object.
     */
    public LabeledRecord() { ; }

    /**
     * Creates a new LabeledRecord object from raw record data.
     *
     * @param  arr  the raw record data
     */
    public LabeledRecord(int[] arr)
    {
        super(); // unnecessary
        
        boolean bd = PalmCodec.flag;
        
        // Raw offsets: 2 type id, 3 color index, 4 label index, 5 flags, 6 a 2-byte code word, 8
        // to 25 the bitmap, 26 and 30 the ticks, 34, 38 and 42 the floats, 46 and 48 the two
        // 2-wide strings.
        this.typeId = PalmCodec.readUnsignedByte(arr,2);
        this.typeName = (String)  TYPE_NAMES.get(new Integer(typeId));
        
        if (!bd)
        {
            if (typeName == null) { typeName = decodeString(""); }
            this.colorIndex = (int) PalmCodec.readUnsignedByte(arr,3);
        }
        
        if (!bd)
        {
            // 0xff means no color and maps to index 15 of the inherited colors table, so that
            // table needs at least 16 entries.
            if (colorIndex == 0xff)
            {
                colorIndex = 0xf;
            }
            this.color = colors[this.colorIndex];
            labelIndex  = (int) PalmCodec.readUnsignedByte(arr,4);
        }
        
        // A label index at or beyond LABELS.length falls back to a fixed label instead of
        // throwing.
        if (!bd && labelIndex < LABELS.length)
        {
            this.label = LABELS[labelIndex];
        }
        else
        {
            this.label = decodeString("");
        }
        
        flags = PalmCodec.readUnsignedByte(arr,5);
        rawValue = PalmCodec.readWord(arr,6);
        codeText = StringLookup.getText(rawValue);
        // Copies the 18 values from offset 8 to offset 25 into a new byte array.
        bitmap = PalmCodec.toBytes( arr,8,18);
        startTime = PalmCodec.readTicks(arr,26);
        endTime   = PalmCodec.readTicks(arr,30);
        value      = PalmCodec.readFloat(arr,34);
        limit  = PalmCodec.readFloat(arr,38);
        offset = PalmCodec.readFloat(arr,42);
        prefix = PalmCodec.readBoundedString(arr,46,2).trim();
        suffix = PalmCodec.readBoundedString(arr,48,2).trim();
        // offir tracks where the next string starts: each string is read up to 51 wide, then
        // skipped by its length plus one terminator byte. For example, a name of "AB" at offset 50
        // moves offir to 53 for the description.
        int offir = 50;
        name = PalmCodec.readBoundedString(arr,offir,51);
        offir += name.length() + 1;
        description = PalmCodec.readBoundedString(arr,offir,51);
        offir += description.length() + 1;
        text1 = PalmCodec.readBoundedString(arr,offir,51);
        offir += text1.length() + 1;
        text2 = PalmCodec.readBoundedString(arr,offir,51);
        offir += text2.length() + 1;
        text3 = PalmCodec.readBoundedString(arr,offir,51);
        offir += text3.length() + 1;
        text4 = PalmCodec.readBoundedString(arr,offir,51);
        offir += text4.length() + 1;
    }
    /**
     * Reads the same field order that encode writes, with the six text fields at fixed widths of
     * 51, 51, 31, 25, 51 and 51.
     */
    public LabeledRecord(TokenReader buf)
    {
        super();
        
        boolean bd = PalmCodec.flag;
        
        // With the flag set, no color or label byte is read here, so the next byte read goes to
        // flags.
        this.typeId = buf.readByte();
        this.typeName = (String)  TYPE_NAMES.get(new Integer(typeId));
        
        if (!bd)
        {
            if (typeName == null) { typeName = decodeString(""); }
            this.colorIndex = (int)buf.readByte();
        }
        
        if (!bd)
        {
            if (colorIndex == 0xff)
            {
                colorIndex = 0xf;
            }
            this.color = colors[this.colorIndex];
            labelIndex  = (int)buf.readByte();
        }
        
        if (!bd && labelIndex < LABELS.length)
        {
            this.label = LABELS[labelIndex];
        }
        else
        {
            this.label = decodeString("");
        }
        
        flags = buf.readByte();
        // Reads the code word that encode writes with putWordAlt.
        rawValue = buf.readWordChecked();
        codeText = StringLookup.getText(rawValue);
        bitmap =  buf.readBytes(18);
        startTime = buf.readFloat32();
        endTime   = buf.readFloat32();
        value      = buf.readFloat();
        limit  = buf.readFloat();
        offset = buf.readFloat();
        prefix = buf.readFixedString(2).trim();
        suffix = buf.readFixedString(2).trim();
        name = buf.readFixedString(51);
        description = buf.readFixedString(51);
        text1 = buf.readFixedString(31);
        text2 = buf.readFixedString(25);
        text3 = buf.readFixedString(51);
        text4 = buf.readFixedString(51);
    }
    public TokenReader encode( int id )
    {
        // The 48 fixed bytes are four single bytes, a 2-byte word, 18 bitmap bytes, five 4-byte
        // numbers and two 2-byte strings. Each text adds its length plus one terminator, capped at
        // its width. Example: a name of "AB" with every other text empty gives 48+3+1+1+1+1+1 =
        // 56.
        int length =
        48 +
        Math.min(name.length() + 1, 51) +
        Math.min(description.length() + 1, 51) +
        Math.min(text1.length() + 1, 31) +
        Math.min(text2.length() + 1, 25) +
        Math.min(text3.length() + 1, 51) +
        Math.min(text4.length() + 1, 51);
        
        TokenReader d = new TokenReader(id, length);
        
        
        d.putByte( typeId );
        d.putByte(  colorIndex );
        d.putByte(  labelIndex );
        d.putByte( flags );
        d.putWordAlt(rawValue );
        d.putBytes(bitmap );
        d.putFloat32( startTime );
        d.putFloat32( endTime);
        d.putFloat( (float) value);
        d.putFloat( limit);
        d.putFloat( offset);
        d.putFixedString( prefix , 2, false );
        d.putFixedString( suffix , 2, false );
        d.putFixedString( name, 51, true );
        d.putFixedString( description, 51, true );
        d.putFixedString( text1 , 31, true );
        d.putFixedString( text2 , 25, true );
        d.putFixedString( text3 , 51, true );
        d.putFixedString( text4 , 51, true );
        
        return d;
    }
    
    
    /**
     * With the flag clear, builds type 0, color index 255 mapped to 15, label 0, flags 0x60, and a
     * bitmap of 6 zeros followed by 12 bytes of -1.
     */
    LabeledRecord(PacketInput in)
    {
        super(); // unnecessary
        
        boolean bd = PalmCodec.flag;
        
        this.typeId = 0;
        this.typeName = (String)  TYPE_NAMES.get(new Integer(typeId));
        
        if (!bd)
        {
            if (typeName == null) { typeName = decodeString(""); }
            this.colorIndex = 255;
        }
        
        if (!bd)
        {
            if (colorIndex == 0xff)
            {
                colorIndex = 0xf;
            }
            this.color = colors[this.colorIndex];
            labelIndex  = 0;
        }
        
        if (!bd && labelIndex < LABELS.length)
        {
            this.label = LABELS[labelIndex];
        }
        else
        {
            this.label = decodeString("");
        }
        
        flags = 0x60;
        rawValue = StringLookup.getId(in.getCodeName());
        if (!bd)
        {
            // An unknown code name gives a negative id, which is replaced by 18, as in
            // BasicRecord2.
            if(this.rawValue < 0) { rawValue = 18; }
            codeText = StringLookup.getText(rawValue);
        }
        
        if (!bd)
        {
// use all 18   
            for(int ix=0; ix<18; ix++)
            {
                if (ix < 6) { bitmap[ix] = 0; }
                else { bitmap[ix] = -1; }
            }
            
            startTime = in.getStartTime();
            endTime   = in.getEndTime();
            
            // With no value given, stores 9.999999562023526E24, which is the double value of the
            // float 1E25F, the same number later stored in limit.
            if (in.hasValue() == true)
            {
                value = (float) in.getValue();
            }
            else
            {
                value = 9.999999562023526E24;   // no value given, use the sentinel
            }
        }
        else if (rawValue < 18)
        {
            if (rawValue != 0)
            {
                value = (float) in.getValue();
            }
            value = 9.999999562023526E24;
        }
        else
        {
            startTime = in.getStartTime();
            value = in.getEndTime();
        }
        
        // limit and offset get fixed defaults; the four texts stay empty, so encode counts one
        // byte for each of them.
        limit = 1E25F;
        offset = 0;
        prefix = "";
        suffix = "";
        
        name = in.getName();
        if (!bd)
        {
            if(name == null)
            {
                name = "";
            }
        }
        description = in.getDescription();
        if (!bd)
        {
            if (description == null)
            {
                description = "";
            }
        }
        
        text1 = "";
        text2 = "";
        text3 = "";
        text4 = "";
    }
    /**
     * Returns 108, where BasicRecord2 returns 103.
     */
    public byte getType()
    {
        return LABELED_TYPE_CODE;
    }
    
    
    public String getTypeName()
    {
        return typeName;
    }
    
    public int getTypeId()
    {
        return typeId;
    }
    
    
    public Color getColor()
    {
        return color;
    }
    
    public String getLabel()
    {
        return label;
    }
    
    
    
    
    public short getFlags()
    {
        return flags;
    }
    

    public float getLimit()
    {
        return limit;
    }

    public float getOffset()
    {
        return offset;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public String getText1()
    {
        return text1;
    }

    public String getText2()
    {
        return text2;
    }

    public String getText3()
    {
        return text3;
    }

    public String getText4()
    {
        return text4;
    }

      /**
       * Same XOR routine as BasicRecord2's but with a different five-key cycle, so a string
       * prepared for one class gives different text when passed through the other class's copy.
       */
      private static String decodeString(String str)
      {
          if (str.isEmpty()) return str;
          char[] chars = str.toCharArray();
          int  length = chars.length;
          int  i = 0;

          // every character is XORed with a key that repeats every five characters
          do
          {
              char c = chars[i];

              switch(i % 5)
              {
                  case 0:

                      c = (char) (c ^ 47);

                      break;

                  case 1:

                      c = (char) (c ^ 18);

                      break;

                  case 2:

                      c = (char) (c ^ 9);

                      break;

                  case 3:

                      c = (char) (c ^ 118);

                      break;

                  default:

                      c = (char) (c ^ 68);

              }

              chars[i] = c;

              ++i;
          }
          while (i < length);

          return new String(chars);
  }
  
}
