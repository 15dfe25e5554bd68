/*
 * Decodes and encodes a session record: a fixed 52-byte header followed by six terminated strings.
 * Three constructors fill the fields inherited from LabeledRecord: from a raw int array, from a
 * TokenReader, or with defaults from a PacketInput. encode writes the fields back in the same
 * order the readers use. One flag byte supplies both a color index into COLOR_NAMES and a label
 * index into shortNames.
 */
package app.image.decode;

import app.ui.model.PacketInput;

public class SessionInfo extends LabeledRecord {
	/**
	 * The low five bits select the color and bits 4 to 6 select the label.
	 */
	protected short flagBits;		// color and label

	protected short typeId2;

	protected long timestamp;

	protected static final byte OPCODE = 0x6D;
	/**
	 * Holds only three labels, so label indexes 3 to 7 fall back to the default label.
	 */
	protected static final String[] shortNames = { decode(""), decode(""), decode("") };
	/**
	 * Indexed by typeId; with 14 entries, ids of 14 and above get the default name.
	 */
	protected static final String[] longNames = { decode(""), decode(""), decode(""),
	 decode(""), decode(""), decode(""),
	 decode(""), decode(""), decode(""),
	 decode(""), decode(""), decode(""),
	 decode(""), decode("")
	};
	
	public SessionInfo() {	}

	public SessionInfo(int[] inBuf) {
		typeId2 = PalmCodec.readUnsignedByte(inBuf, 2);
		typeId = PalmCodec.readUnsignedByte(inBuf, 3);
		if (typeId < longNames.length)
			typeName = longNames[typeId];
		else
			typeName = decode("");

		flagBits = PalmCodec.readUnsignedByte(inBuf, 4);
		// For flagBits 0x25, colorIndex is 5 and labelIndex is 0x20 >> 4 = 2; a color value of
		// 0x1f is mapped to 15.
		colorIndex = (flagBits & 0x1f);
		if (colorIndex == 0x1f)
			colorIndex = 15;
		color = COLOR_NAMES[colorIndex];

		labelIndex = (flagBits & 0x70) >> 4;
		if (labelIndex < shortNames.length)
			label = shortNames[labelIndex];
		else
			label = decode("");

		// Fixed layout: flags at 5, the word at 6, 18 bitmap entries at 8 to 25, two tick values
		// at 26 and 30, three floats at 34, 38 and 42, two 2-character strings at 46 and 48, and a
		// 4-byte timestamp at 50.
		flags = PalmCodec.readUnsignedByte(inBuf, 5);
		rawValue = PalmCodec.readWord(inBuf, 6);
		codeText = StringLookup.getText(rawValue);
		
		bitmap = PalmCodec.toBytes(inBuf, 8, 18);
		startTime = PalmCodec.readTicks(inBuf, 26);
		endTime = PalmCodec.readTicks(inBuf, 30);
		value = PalmCodec.readFloat(inBuf, 34);
		limit = PalmCodec.readFloat(inBuf, 38);
		offset = PalmCodec.readFloat(inBuf, 42);
		
		prefix = PalmCodec.readBoundedString(inBuf, 46, 2).trim();
		suffix = PalmCodec.readBoundedString(inBuf, 48, 2).trim();
		
		timestamp = PalmCodec.readLongWord(inBuf, 50);

		// the strings follow each other, each one terminated
		name = PalmCodec.readBoundedString(inBuf, 54, 51);
		// Each string starts right after the previous string's terminator, so a name "Run" puts
		// the description at 58.
		int pos = 54 + name.length() + 1;
		description = PalmCodec.readBoundedString(inBuf, pos, 51);
		pos += description.length() + 1;
		text1 = PalmCodec.readBoundedString(inBuf, pos, 31);
		pos += text1.length() + 1;
		text2 = PalmCodec.readBoundedString(inBuf, pos, 25);
		pos += text2.length() + 1;
		text3 = PalmCodec.readBoundedString(inBuf, pos, 51);
		pos += text3.length() + 1;
		text4 = PalmCodec.readBoundedString(inBuf, pos, 51);
	}

	public SessionInfo(TokenReader buf) {
		typeId2 = buf.readByte();
		typeId = buf.readByte();
		if (typeId < longNames.length)
			typeName = longNames[typeId];
		else
			typeName = decode("");

		flagBits = buf.readByte();
		colorIndex = (flagBits & 0x1f);
		if (colorIndex == 0x1f)
			colorIndex = 15;
		color = COLOR_NAMES[colorIndex];

		labelIndex = (flagBits & 0x70) >> 4;
		if (labelIndex < shortNames.length)
			label = shortNames[labelIndex];
		else
			label = decode("");

		flags = buf.readByte();
		// Reads the same fields in the same order as the array form, but uses fixed-width string
		// reads instead of walking terminators.
		rawValue = buf.readWordChecked();
		codeText = StringLookup.getText(rawValue);
		
		bitmap = buf.readBytes(18);
		startTime = buf.readFloat32();
		endTime = buf.readFloat32();
		value = buf.readFloat();
		limit = buf.readFloat();
		offset = buf.readFloat();
		
		prefix = buf.readFixedString(2).trim();
		suffix = buf.readFixedString(2).trim();
		
		timestamp = buf.readLongAlt();

		name = buf.readFixedString(51);
		description = buf.readFixedString(51);
		text1 = buf.readFixedString(31);
		text2 = buf.readFixedString(25);
		text3 = buf.readFixedString(51);
		text4 = buf.readFixedString(51);
	}

	SessionInfo(PacketInput in) {
		// Defaults are type 0, flag bits 0 (color 0, first label) and flags 0x60. An unknown code
		// name gives a negative id, which falls back to code 18.
		typeId2 = 1;
		typeId = 0;
		if (typeId < longNames.length)
			typeName = longNames[typeId];
		else
			typeName = decode("");

		flagBits = 0;
		colorIndex = (flagBits & 0x1f);
		if (colorIndex == 0x1f)
			colorIndex = 15;
		color = COLOR_NAMES[colorIndex];

		labelIndex = (flagBits & 0x70) >> 4;
		if (labelIndex < shortNames.length)
			label = shortNames[labelIndex];
		else
			label = decode("");

		flags = 0x60;
		rawValue = StringLookup.getId(in.getCodeName());
		if (rawValue < 0)
			rawValue = 18;
		codeText = StringLookup.getText(rawValue);

		// The first 6 bitmap entries are cleared and the other 12 are set to 0xFF.
		for (int i = 0; i < 18; i++)
			if (i < 6)
				bitmap[i] = 0;
			else
				bitmap[i] = (byte) 0xFF;
		startTime = in.getStartTime();
		endTime = in.getEndTime();
		if (in.hasValue())
			value = (float) in.getValue();
		else
			value = (float) 9.999999562023526E24d;
		limit = (float) 1.0E25d;
		offset = 0.0f;
		
		prefix = "";
		suffix = "";
		
		timestamp = 0L;

		// A null name or description becomes an empty string so that encode can take its length.
		name = in.getName();
		if (name == null)
			name = "";
		description = in.getDescription();
		if (description == null)
			description = "";
		text1 = "";
		text2 = "";
		text3 = "";
		text4 = "";
	}

	public TokenReader encode(int alt) {
		// 52 fixed bytes plus each string and its terminator, each capped at its field size; a
		// name "Run" with every other string empty gives 52 + 4 + 5 = 61.
		int anz = 52 + Math.min(name.length() + 1, 51) +
			Math.min(description.length() + 1, 51) + Math.min(text1.length() + 1, 31) +
			Math.min(text2.length() + 1, 25) + Math.min(text3.length() + 1, 51) +
			Math.min(text4.length() + 1, 51);
		TokenReader buf = new TokenReader(alt, anz);
		buf.putByte(typeId2);
		buf.putByte(typeId);
		buf.putByte(flagBits);
		buf.putByte(flags);
		// This write order must match the read order in the TokenReader constructor.
		buf.putWordAlt(rawValue);
		
		buf.putBytes(bitmap);
		buf.putFloat32(startTime);
		buf.putFloat32(endTime);
		buf.putFloat((float) value);
		buf.putFloat(limit);
		buf.putFloat(offset);
		
		buf.putFixedString(prefix, 2, false);
		buf.putFixedString(suffix, 2, false);
		
		buf.putLongAlt(timestamp);
		
		buf.putFixedString(name, 51, true);
		buf.putFixedString(description, 51, true);
		buf.putFixedString(text1, 31, true);
		buf.putFixedString(text2, 25, true);
		buf.putFixedString(text3, 51, true);
		buf.putFixedString(text4, 51, true);
		return buf;
	}

	/**
	 * Returns the type code for this record, fixed at OPCODE.
	 */
	public byte getType() {
		return OPCODE;
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	// decodes an encoded string constant
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 30;
				break;
			case 2:
				key = 1;
				break;
			case 3:
				key = 90;
				break;
			default:
				key = 63;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs);
	}
}
