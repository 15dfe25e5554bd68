/*
 * Extends the type-103 record with a scale float and a color index that picks one of the four
 * colors in PALETTE, and encodes to 65 instead of 60. Both decoding constructors read the parent
 * fields at the same places, then read scale and the color index, mapping 255 to DEFAULT_INDEX.
 * The PacketInput constructor resolves the code the same way the parent does and uses scale 0 and
 * the default color.
 */
package app.image.decode;

import java.awt.Color;

import app.ui.model.PacketInput;


public class ColorRecord extends BasicRecord2
{
    /**
     * Read from offset 62 of raw data and written by encode right after subtype; set to 0 when the
     * record is built from a PacketInput.
     */
    protected float scale;
    /** index into lookup table {@link #PALETTE} for color */
    protected short colorIndex;
    /** color taken from {@link #PALETTE} */
    protected Color color;

    /** Type code.  Value is <code>107</code>. */
    protected static final byte COLOR_TYPE_CODE = 107;

    /** palette used to convert color indexes to actual colors */
    protected static final Color[] PALETTE = new Color[]
        {Color.black, Color.red, Color.green, Color.blue};

    /** default index to use for colors */
    protected static final int DEFAULT_INDEX = 0;

    public ColorRecord()
    {
    }

    /**
     * Creates a new ColorRecord object from raw record data.
     *
     * @param  arr  the raw record data
     */
    public ColorRecord(int[] arr)
    {
    	name = PalmCodec.readBoundedString(arr, 2, 6).trim();

        startTime = PalmCodec.readTicks(arr, 8);
        endTime = PalmCodec.readTicks(arr, 12);
        description = PalmCodec.readBoundedString(arr, 20,40).trim();

        codeIndex = PalmCodec.readUnsignedByte( arr,60);
        code = CODES[codeIndex];
        codeText = StringLookup.getText(code);
        subtype = PalmCodec.readUnsignedByte(arr,61);
        scale = PalmCodec.readFloat(arr,62);
        colorIndex = PalmCodec.readUnsignedByte(arr,66);

        if (!PalmCodec.flag)
        {
            // 255 means no color was stored and maps to DEFAULT_INDEX, which gives Color.black;
            // any other value above 3 falls outside PALETTE.
            if (colorIndex == 255)
            {
                colorIndex = ColorRecord.DEFAULT_INDEX;
            }
        }

        this.color = ColorRecord.PALETTE[colorIndex];
    }
    /**
     * Must read in the same order encode writes: the parent fields, the skipped long value, then
     * scale and colorIndex.
     */
    public ColorRecord(  TokenReader buf )
    {
    	name = buf.readFixedString( 6).trim();

        startTime = buf.readFloat32();
        endTime = buf.readFloat32();
        buf.readLongAlt();
        description = buf.readFixedString( 40).trim();

        codeIndex = buf.readByte();
        code = CODES[codeIndex];
        codeText = StringLookup.getText(code);
        subtype = buf.readByte();
        scale = buf.readFloat();
        colorIndex = buf.readByte();

		if (!PalmCodec.flag)
		{
			if (colorIndex == 255)
			{
				colorIndex = ColorRecord.DEFAULT_INDEX;
			}
		}

        this.color = ColorRecord.PALETTE[colorIndex];
    }

    /**
     * Initializes the attributes of this object from a <code>PacketInput</code>.
     *
     * @param  in  a <code>PacketInput</code>.
     *
     */
    public ColorRecord( PacketInput in)
    {

        boolean bd = PalmCodec.flag;

        name = in.getName();

        if(!bd)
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
            if (code < 0) { code = 18; }
            start = 0;
        }

        // The search writes to a local index, and codeIndex is set only inside the block below;
        // with PalmCodec.flag set that block is skipped, so codeIndex and colorIndex keep their
        // default 0 and color becomes PALETTE[0].
        int index = -1;

        // the last matching code wins
        for(int ix=start; ix<CODES.length; ix++)
        {
            if (!bd)
            {
                if (CODES[ix] == code) { index = ix; }
            }
            else
            {
                index = CODES[ix];
                break;
            }
        }
        if(!bd)
        {
        if (index == -1) { index = 0; }

        codeIndex = index;

        codeText = StringLookup.getText(code);

        subtype = 0;
        scale = 0;
        // colorIndex is set to 255 and then mapped to DEFAULT_INDEX straight away, so a record
        // built from a PacketInput is always black.
        colorIndex = 255;

        if (colorIndex == 255)
        {
            colorIndex = DEFAULT_INDEX;
        }
        }
        color = PALETTE[colorIndex];
    }


    /**
     * Appends scale and colorIndex after the parent's layout, which is why the length passed is 65
     * rather than 60.
     */
    public TokenReader encode( int id )
    {
        TokenReader d = new TokenReader(id, 65);

        d.putFixedString(name, 6, false );
        d.putFloat32 (this.startTime );
        d.putFloat32( endTime);
        d.putLongAlt(0);
        d.putFixedString(description,40,false );
        d.putByte( codeIndex );
        d.putByte(subtype);
        d.putFloat(scale);
        d.putByte(colorIndex);

        return d;
    }
    public Color getColor()
    {
        return color;
    }
}
