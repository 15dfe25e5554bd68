/*
 * A growable buffer of int slots with a tag and a length, used to serialize records field by
 * field. Separate read and write positions let a caller fill the buffer with put methods and then
 * read the values back in the same order; multi-byte values take two, four or eight consecutive
 * slots through PalmCodec. The At methods read at absolute offsets and leave both positions
 * unchanged. toIntArray and checksum produce the tag, length and payload layout that ArchiveEntry
 * and the sensor records decode from index 2.
 */
package app.image.decode;

/**
 * A contiguous 1D array of integers with basic mutability operations.
 *
 */
class TokenReader {
	public static final int MASK = 0xFF;

	/**
	 * Normally one byte per slot: checksum masks each slot to 0xFF and putBytes advances one slot
	 * per byte, though putInt stores any int as it is.
	 */
	protected int[] data;

	/**
	 * The payload length, which allocate and appendFrom keep equal to data.length.
	 */
	protected int limit;

	protected int tag;

	/**
	 * The next slot to read; rewind, which allocate also calls, resets it to 0.
	 */
	protected int readIndex;

	/**
	 * The next slot to write. Sequential reads may not pass it, and appendFrom moves it to the
	 * end.
	 */
	protected int writeIndex;

	public TokenReader() {
	}

	public TokenReader(int tag, int limit) {
		setTag(tag);
		allocate(limit);
	}

	/**
	 * Replaces the array with a zeroed one and rewinds reading, but writeIndex keeps its value. A
	 * buffer from the two-argument constructor starts writing at 0 only because the field defaults
	 * to 0.
	 */
	public void allocate(int limit) {
		data = new int[limit];
		setLimit(limit);
		rewind();
	}

	public void append(TokenReader child) {
		appendFrom(child, 0);
	}

	/**
	 * Builds a larger array holding this payload followed by the child's slots from offset onward:
	 * a limit of 10 and a child of 6 with offset 2 give 14 slots. The read position does not
	 * change, so data not yet read stays readable.
	 */
	public void appendFrom(TokenReader child, int offset) {
		int[] newData = new int[limit + child.getLimit() - offset];
		System.arraycopy(data, 0, newData, 0, limit);
		int[] childData = child.getData();
		System.arraycopy(childData, offset, newData, limit, childData.length
                - offset);
		data = newData;
		limit = newData.length;
		writeIndex = data.length;
	}

	public int[] getData() {
		return data;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void putInt(int word) {
		data[writeIndex++] = word;
	}

	public void putInts(int[] words) {
		for (int i = 0; i < words.length; i++) {
			int word = words[i];
			putInt(word);
		}
	}

	/**
	 * Every sequential read calls this first, so reading stops at the last written slot rather
	 * than at limit, and an allocated buffer with nothing written cannot be read.
	 */
	public void checkReadable() throws IllegalStateException {
		if (readIndex >= writeIndex) {
			throw new IllegalStateException(xorString(""));
		}
	}

	/**
	 * Takes a single slot and truncates it to 16 bits, unlike readUnsignedShort, which consumes
	 * two slots.
	 */
	public short readShort() throws IllegalStateException {
		checkReadable();
		return (short) data[readIndex++];
	}

	public short shortAt(int offset) {
		return (short) data[offset];
	}

	public boolean booleanAt(int offset) {
		return (PalmCodec.readBoolean(data, offset));
	}

	public int unsignedShortAt(int offset) {
		return (shortAt(offset));
	}

	public int unsignedAt(int offset) {
		return (PalmCodec.readWord(data, offset));
	}

	public int intAt(int offset) {
		return wordAt(offset);
	}

	public int wordAt(final int offset) {
		return (PalmCodec.readShort(data, offset));
	}

	public int wordAtOffset(int offset) {
		return (PalmCodec.readShort(data, offset));
	}

	public float floatAt(int offset) {
		return (PalmCodec.readFloat(data, offset));
	}

	public long longAt(int offset) {
		return (wordAt(offset));
	}

	public long longAtOffset(int offset) {
		return (wordAtOffset(offset));
	}

	public long int64At(int offset) {
		return (PalmCodec.readInt(data, offset));
	}

	public long uint64At(int offset) {
		return (PalmCodec.readUnsignedInt(data, offset));
	}

	public double doubleAt(int offset) {
		return (PalmCodec.readDouble(data, offset));
	}

	public byte[] bytesAt(int offset, int count) {
		return (PalmCodec.toBytes(data, offset, count));
	}

	public String stringAt(int offset) {
		return PalmCodec.readString(data, offset);
	}

	public String stringAtLength(int offset, int length) {
		return (PalmCodec.readBoundedString(data, offset, length));
	}

	public double realAt(int offset) {
		return (PalmCodec.readTicks(data, offset));
	}

	public double realAtOffset(int offset) {
		return (PalmCodec.readDegrees(data, offset));
	}

	public boolean readBoolean() throws IllegalStateException {
		checkReadable();
		boolean value = PalmCodec.readBoolean(data, readIndex++);
		return value;
	}

	public void putBoolean(boolean value) {
		data = PalmCodec.writeBoolean(value, data, writeIndex++);
	}

	public short readByte() throws IllegalStateException {
		checkReadable();
		short value = PalmCodec.readUnsignedByte(data, readIndex++);
		return value;
	}

	public void putByte(int value) {
		data = PalmCodec.writeUnsignedByte(value, data, writeIndex++);
	}

	public int readShortChecked() throws IllegalStateException {
		checkReadable();
		return readUnsignedShort();
	}

	public void putUnsignedShort(int value) {
        putShort(value);
    }

	public int readUnsignedShort() throws IllegalStateException {
		checkReadable();
		int value = PalmCodec.readShort(data, readIndex);
		readIndex += 2;
		return value;
	}

	public void putShort(int value) {
		data = PalmCodec.writeShort(value, data, writeIndex);
		writeIndex += 2;
	}

	public int readWord() throws IllegalStateException {
		checkReadable();
		int value = PalmCodec.readUnsignedShort(data, readIndex);
		readIndex += 2;
		return value;
	}

	public void putWord(int value) {
		data = PalmCodec.writeUnsignedShort(value, data, writeIndex);
		writeIndex += 2;
	}

	public int readWordChecked() throws IllegalStateException {
		checkReadable();
		return readWord();
	}

	public void putWordAlt(int value) {
        putWord(value);
    }

	public float readFloat() throws IllegalStateException {
		checkReadable();
		float value = PalmCodec.readFloat(data, readIndex);
		readIndex += 4;
		return value;
	}

	public void putFloat(float value) {
		data = PalmCodec.writeFloat(value, data, writeIndex);
		writeIndex += 4;
	}

	public long readLongChecked() throws IllegalStateException {
		checkReadable();
		return readLong();
	}

	public void putLong(long value) {
		putLong64(value);
	}

	public long readLongAlt() throws IllegalStateException {
		checkReadable();
		return readLong();
	}

	public void putLongAlt(long value) {
        putLong64(value);
    }

	public long readLong() throws IllegalStateException {
		checkReadable();
		long value = PalmCodec.readUnsignedInt(data, readIndex);
		readIndex += 4;
		return value;
	}

	public void putLong64(long value) {
		data = PalmCodec.writeUnsignedInt(value, data, writeIndex);
		writeIndex += 4;
	}

	public long readLong64() throws IllegalStateException {
		checkReadable();
		long value = PalmCodec.readInt(data, readIndex);
		readIndex += 4;
		return value;
	}

	public void putLong64Alt(long value) {
		data = PalmCodec.writeInt(value, data, writeIndex);
		writeIndex += 4;
	}

	public double readDouble() throws IllegalStateException {
		checkReadable();
		double value = PalmCodec.readDouble(data, readIndex);
		readIndex += 8;
		return value;
	}

	public void putDouble(double value) {
		data = PalmCodec.writeDouble(value, data, writeIndex);
		writeIndex += 8;
	}

	public byte[] readBytes(int length) throws IllegalStateException {
		checkReadable();
		byte[] bytes = new byte[length];
		bytes = PalmCodec.toBytes(data, readIndex, length);
		readIndex += length;
		return bytes;
	}

	public void putBytes(byte[] bytes) {
		data = PalmCodec.fromBytes(bytes, data, writeIndex);
		writeIndex += bytes.length;
	}

	/**
	 * Advances one extra slot past the text for its terminator, matching putString.
	 */
	public String readString() throws IllegalStateException {
		checkReadable();
		String value = PalmCodec.readString(data, readIndex);
		readIndex += value.length() + 1;
		return value;
	}

	public void putString(String string) {
		int bufSize = string.length() + 1;
		data = PalmCodec.writeString(string, data, writeIndex, bufSize, true);
		writeIndex += bufSize;
	}

	/**
	 * When PalmCodec.flag is clear, this writes the string into a field of bufSize slots. A
	 * left-justified string advances only past its text and terminator (abc in 51 slots advances
	 * 4); otherwise the position advances the full bufSize. With the flag set nothing is written,
	 * but the position still moves by bufSize.
	 */
	public void putFixedString(String string, int bufSize, boolean leftJustified) {
        if (!PalmCodec.flag) {
            data = PalmCodec.writeString(string, data, writeIndex, bufSize,
                    leftJustified);
            if (leftJustified) {
            	writeIndex += Math.min(string.length() + 1, bufSize);
            	return;
            }
        }
        writeIndex += bufSize;
	}

	/**
	 * Mirrors a left-justified putFixedString by advancing past the text and terminator but never
	 * more than length, so a field that fills all its slots advances exactly length.
	 */
	public String readFixedString(int length) throws IllegalStateException {
		checkReadable();
		String value = PalmCodec.readBoundedString(data, readIndex, length);
		readIndex += Math.min(value.length() + 1, length);
		return value;
	}

	public double readFloat32() throws IllegalStateException {
		checkReadable();
		double value = PalmCodec.readTicks(data, readIndex);
		readIndex += 4;
		return value;
	}

	public void putFloat32(double microseconds) {
		data = PalmCodec.writeTicks(microseconds, data, writeIndex);
		writeIndex += 4;
	}

	public double readDouble64() throws IllegalStateException {
		checkReadable();
		double value = PalmCodec.readDegrees(data, readIndex);
		readIndex += 8;
		return value;
	}

	public void putDouble64(double radians) {
		data = PalmCodec.writeRadians(radians, data, writeIndex);
		writeIndex += 8;
	}

	/**
	 * Adds the tag's low byte, the length and each slot's low byte, then negates the total, so the
	 * total plus the checksum is 0 modulo 256. For tag 1, limit 2 and data 3 and 4, the total is
	 * 10, giving -10 (0xF6), and 10 + 246 = 256.
	 */
	public byte checksum() {
		int sum = (tag & MASK) + limit;
		for (int i = 0; i < limit; i++) {
			sum += data[i] & MASK;
		}
		byte checksum = (byte) -sum;
		return checksum;
	}

	/**
	 * Lays out the tag at 0, the length at 1 and the payload from 2, the form the int array
	 * constructors of ArchiveEntry and the sensor records index into. With PalmCodec.flag set, the
	 * payload slots stay zero.
	 */
	public int[] toIntArray() {
		int[] values = new int[limit + 2];
		values[0] = tag;
		values[1] = limit;
        if (!PalmCodec.flag) {
            for (int i = 0; i < limit; i++) {
            	values[i + 2] = data[i];
            }
        }
		return values;
	}

	public void rewind() {
		readIndex = 0;
	}

	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(xorString("")).append(tag);
		stringBuffer.append(xorString("")).append(limit);
        if (!PalmCodec.flag) {
        	stringBuffer.append(xorString(""));
            for (int i = 0; i < limit; i++) {
            	stringBuffer.append(data[i]);
            	stringBuffer.append(" ");
            }
            stringBuffer.append(xorString(""));
        }
		return stringBuffer.toString();
	}

	/**
	 * Fills all 84 slots with their own index through putInt, reads each back with readByte and
	 * prints it, then prints the whole buffer; if PalmCodec.flag is set, it returns at the first
	 * read without printing.
	 */
	public static void main(String[] args) {
		TokenReader buffer = new TokenReader(69, 84);
		for (int i = 0; i < buffer.getLimit(); i++) {
			buffer.putInt(i);
		}
		for (int i = 0; i < buffer.getLimit(); i++) {
            if (!PalmCodec.flag) {
            	System.out.println(new StringBuffer().append(xorString("")
                        + i).append(xorString("")).append(buffer.readByte()).toString());
            } else {
                return;
            }
		}
		System.out.println(buffer);
	}

	private static String xorString(String text) {
		if (text.isEmpty()) return text;
		char[] value = text.toCharArray();
		int num = value.length <= 1 ? 0 : 1;
		for (int i = 0; num != 0 ? i < value.length : i == 0; i++) {
			value[i] ^= i % 5 == 0 ? 'V' : i % 5 == 1 ? '~' : i % 5 == 2 ? '5' : i % 5 == 3 ? 'x' : '@';
		}
		return new String(value);
	}
}
