/*
 * Holds one fixed-layout record with type code 103, built from a raw int array, read from a
 * TokenReader, or filled from a PacketInput, and written back by encode. Each constructor sets the
 * same fields: a name of up to 6 characters, start and end times, a description of up to 40
 * characters, an index into CODES, the code found at that index, its text from StringLookup, and a
 * subtype that selects a label in NAMES. CODES is built once when the class loads, from the keys
 * of StringLookup's id-to-text table. codes() calls StringLookup.initTables() first if that table
 * is still null.
 */
package app.image.decode;

import app.ui.model.PacketInput;

public class BasicRecord2 extends AbstractRecord
{
    /** subtype, index into {@link #NAMES} */
    protected int subtype;
    /** index into lookup table {@link #CODES} */
    protected int codeIndex;
    /** numeric code */
    protected int code;
    /** subtype labels */
    protected static final String[] NAMES = new String[]
    {
            decodeString(""),
            decodeString(""),
            decodeString("")
            };

    /** the ids that {@link StringLookup} knows, in ascending order */
    protected static final int []CODES = codes();

    /** Class id.  Value is <code>103</code>. */
    protected static final byte TYPE_CODE = 103;

    /**
     * Creates an empty BasicRecord2 object.
     */
    public BasicRecord2()
    {
    	
    	
    }


    /**
     * Creates a new BasicRecord2 object from raw record data.
     *
     * @param  arr  the raw record data
     */
    public BasicRecord2(int []arr)
    {

    	// Raw layout: the name sits at offset 2 and is 6 wide, the start and end ticks are at 8
    	// and 12, the description is at 20 and is 40 wide, and the code index and subtype are
    	// single bytes at 60 and 61.
    	name = PalmCodec.readBoundedString(arr, 2, 6).trim();
    	
    	this.startTime = PalmCodec.readTicks(arr, 8);
    	endTime      = PalmCodec.readTicks(arr, 12);
    	description      = PalmCodec.readBoundedString(arr, 20, 40).trim();
    	codeIndex = PalmCodec.readUnsignedByte(arr,60);
    	// The stored byte is a position in CODES, not the code itself; a byte at or past
    	// CODES.length throws ArrayIndexOutOfBoundsException.
    	code      = CODES[codeIndex];
    	codeText      = StringLookup.getText(code);
    	subtype   = PalmCodec.readUnsignedByte(arr,61);
    	 

    }
    /**
     * Reads fields in the order encode writes them; the readLongAlt result is discarded so that
     * the description starts where encode put it, after the putLongAlt(0) value.
     */
    public BasicRecord2(  TokenReader buf)
    {
      name      = buf.readFixedString(6).trim();
      startTime     = buf.readFloat32();
      endTime = buf.readFloat32();
      buf.readLongAlt();
      description = buf.readFixedString(40).trim();
      codeIndex = buf.readByte();
      code = CODES[codeIndex];
      codeText = StringLookup.getText(code);
      subtype = buf.readByte();
      
    }
    
    
    /**
     * Resolves the code by its name instead of by a stored index, then finds that code's position
     * in CODES; subtype is always 0 on this path.
     */
    public BasicRecord2( PacketInput in)
    {
        boolean bd = PalmCodec.flag;

        name = in.getName();

        // With PalmCodec.flag clear, a null name becomes an empty string, so name is never null
        // afterwards.
        if (!bd)
        {
            if (name == null) { name = ""; }
        }

        startTime = in.getStartTime();
        endTime = in.getEndTime();
        description = in.getDescription();

        if (!bd)
        {
            if (description == null) { description = ""; }
        }

        code    = (short) StringLookup.getId(in.getCodeName());
        int start = code;

        if (!bd)
        {
            // A negative id from getId is replaced by code 18 and the search starts at 0; for
            // example, with CODES = {3, 18, 40} and an unknown name, the id is -1, so code is 18
            // and codeIndex ends as 1.
            if(code < 0) { code = 18; }
            start = 0;
        }

        codeIndex = -1;

        // the last matching code wins
        for(int ix=start; ix<CODES.length; ix++)
        {
            if (!bd)
            {
                if (CODES[ix] == code) { codeIndex = ix; }
            }
            else
            {
                codeIndex = CODES[ix];
                break;
            }
        }

        if (!bd)
        {
            // If no entry matched, codeIndex falls back to 0, so encode never writes -1.
            if (codeIndex == -1) { codeIndex = 0; }
        }

        codeText = StringLookup.getText(code);

        subtype = 0;
    }    
    
    /**
     * Writes the fields in the order the TokenReader constructor reads them back; 60 is passed as
     * the record length alongside the id.
     */
    public TokenReader encode(int id )
    {
        TokenReader d = new TokenReader(id, 60);

        d.putFixedString(name, 6, false );
        d.putFloat32 (this.startTime );
          d.putFloat32( endTime);
          d.putLongAlt(0);
          d.putFixedString(description,40,false );
          d.putByte( codeIndex );
          d.putByte(subtype);

        
        return d;
    }
    	
    public byte getType()
    {
        return TYPE_CODE;
    }    
    /**
     * subtype comes straight from the stored byte, so it must be 0, 1 or 2, the positions that
     * exist in NAMES.
     */
    public String getLabel()
    {
        return NAMES[subtype];
    }

    /**
     * Takes a code name, not a record name: it resolves code, codeIndex and codeText again the
     * same way as the PacketInput constructor, but always starts the search at 0. The name field
     * is left unchanged.
     */
    public void setName(String subtype)
        throws UnsupportedOperationException
    {
        boolean bd = PalmCodec.flag;

        this.code = (short) StringLookup.getId(subtype);

        codeIndex = code;

        if (!bd)
        {
            if(code < 0) { code = 18; }
            codeIndex = -1;
        }

        // the last matching code wins
        for(int ix=0; ix<CODES.length; ix++)
        {
            if (!bd)
            {
                if (CODES[ix] == code) { codeIndex = ix; }
            }
            else
            {
                codeIndex = CODES[ix];
                break;
            }
        }

        if (!bd)
        {
            if (codeIndex == -1) { codeIndex = 0; }
        }

        codeText = StringLookup.getText(code);
    }
    
    /**
     * Copies each key of StringLookup.idToText, cast to Long, into an int array in the map's
     * iteration order, so positions in CODES follow that order.
     */
    private static int[] codes()
    {
        if (StringLookup.idToText == null) { StringLookup.initTables(); }
        int[] codes = new int[StringLookup.idToText.size()];
        int ix = 0;
        for (Object id : StringLookup.idToText.keySet()) { codes[ix++] = ((Long) id).intValue(); }
        return codes;
    }

    /**
     * XOR with the same key is its own inverse, so this routine both encodes and decodes. The
     * empty check is needed because the do-while runs its body once before testing and would
     * otherwise read chars[0].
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

                    c = (char) (c ^ 54);

                    break;

                case 1:

                    c = (char) (c ^ 123);

                    break;

                case 2:

                    c = (char) (c ^ 113);

                    break;

                case 3:

                    c = (char) (c ^ 47);

                    break;

                default:

                    c = (char) (c ^ 41);

            }

            chars[i] = c;

            ++i;
        }
        while (i < length);

        return new String(chars);
    }

}
