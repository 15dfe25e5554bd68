/*
 * Codec over int arrays that hold one byte per cell. Each reader masks cells to 8 bits and builds
 * wider values from unsigned shorts, and each writer masks values before storing them. Float,
 * double and angle routines are built on the int routines, strings use single-byte characters, and
 * the time methods convert between Date and a count of seconds. Callers must leave room for the
 * value's full width at the offset.
 */
package app.image.decode;

import java.util.Date;

/**
 * Reads and writes the device's values in an <code>int[]</code> that holds
 * one byte a cell. Multi-byte values are little-endian (the low byte first),
 * as the records' offsets show. Every write returns the array it wrote to.
 */
public class PalmCodec {
	public static boolean flag;

	/** ticks for 180 degrees */
	protected static final double TICKS = 2147483648.0;

	/** the device's time counts seconds from 1904-01-01 00:00 UTC */
	protected static final long EPOCH = -2082844800000L;

	public static boolean readBoolean(int[] data, int offset) {
		return data[offset] != 0;
	}

	public static int[] writeBoolean(boolean value, int[] data, int offset) {
		data[offset] = value ? 1 : 0;
		return data;
	}

	public static short readUnsignedByte(int[] data, int offset) {
		// Masking keeps higher bits out: a cell holding 0x1FF reads as 255.
		return (short) (data[offset] & 0xFF);
	}

	public static int[] writeUnsignedByte(int value, int[] data, int offset) {
		data[offset] = value & 0xFF;
		return data;
	}

	public static short readShort(int[] data, int offset) {
		// The sign comes from the cast: bytes 0xFF, 0xFF read as 65535 unsigned and as -1 here.
		return (short) readUnsignedShort(data, offset);
	}

	public static int readUnsignedShort(int[] data, int offset) {
		// Low byte first: cells 0x34, 0x12 give 0x1234.
		return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
	}

	public static int readWord(int[] data, int offset) {
		return readUnsignedShort(data, offset);
	}

	public static int[] writeShort(int value, int[] data, int offset) {
		data[offset] = value & 0xFF;
		// Shifting and then masking keeps only the second byte, so negative values store their
		// two's-complement bytes: -1 writes 0xFF, 0xFF.
		data[offset + 1] = (value >> 8) & 0xFF;
		return data;
	}

	public static int[] writeUnsignedShort(int value, int[] data, int offset) {
		return writeShort(value, data, offset);
	}

	public static int readInt(int[] data, int offset) {
		// Two unsigned shorts are combined with the high half shifted left by 16; the int's sign
		// comes from the fourth cell.
		return readUnsignedShort(data, offset) | readUnsignedShort(data, offset + 2) << 16;
	}

	public static long readUnsignedInt(int[] data, int offset) {
		// The mask removes sign extension when widening: -1 becomes 4294967295.
		return readInt(data, offset) & 0xFFFFFFFFL;
	}

	public static long readLongWord(int[] data, int offset) {
		return readUnsignedInt(data, offset);
	}

	public static int[] writeInt(long value, int[] data, int offset) {
		// The long is cut to its low 32 bits, and any higher bits are dropped.
		writeShort((int) value, data, offset);
		return writeShort((int) (value >> 16), data, offset + 2);
	}

	public static int[] writeUnsignedInt(long value, int[] data, int offset) {
		return writeInt(value, data, offset);
	}

	public static int[] writeLongWord(long value, int[] data, int offset) {
		return writeInt(value, data, offset);
	}

	public static float readFloat(int[] data, int offset) {
		return Float.intBitsToFloat(readInt(data, offset));
	}

	public static int[] writeFloat(float value, int[] data, int offset) {
		return writeInt(Float.floatToIntBits(value), data, offset);
	}

	public static double readDouble(int[] data, int offset) {
		// The low word is read unsigned so that sign extension cannot fill the upper 32 bits
		// before the OR.
		return Double.longBitsToDouble(readUnsignedInt(data, offset)
				| (long) readInt(data, offset + 4) << 32);
	}

	public static int[] writeDouble(double value, int[] data, int offset) {
		long bits = Double.doubleToLongBits(value);
		// Writes the low 32 bits first, then the high 32 bits shifted down.
		writeInt(bits, data, offset);
		return writeInt(bits >> 32, data, offset + 4);
	}

	/** a position in ticks (2^31 for 180 degrees), returned in degrees */
	public static double readTicks(int[] data, int offset) {
		// A tick count of 2^30 reads as 90.0 degrees.
		return readInt(data, offset) * 180.0 / TICKS;
	}

	public static int[] writeTicks(double degrees, int[] data, int offset) {
		// Rounds to the nearest tick: 90 degrees gives 1073741824.
		return writeInt(Math.round(degrees * TICKS / 180.0), data, offset);
	}

	/** a double in radians, returned in degrees */
	public static double readDegrees(int[] data, int offset) {
		return Math.toDegrees(readDouble(data, offset));
	}

	/** writes the angle given in degrees as radians */
	public static int[] writeRadians(double degrees, int[] data, int offset) {
		return writeDouble(Math.toRadians(degrees), data, offset);
	}

	/** the characters up to the NUL or the end of the data */
	public static String readString(int[] data, int offset) {
		return readBoundedString(data, offset, data.length - offset);
	}

	/** at most length characters, ending early at a NUL */
	public static String readBoundedString(int[] data, int offset, int length) {
		StringBuffer buffer = new StringBuffer();
		// Stops at the length limit, the end of the array or a NUL, whichever comes first; each
		// cell gives one character from its low byte.
		for (int i = offset; i < offset + length && i < data.length && data[i] != 0; i++) {
			buffer.append((char) (data[i] & 0xFF));
		}
		return buffer.toString();
	}

	/**
	 * Writes the string in a field of bufSize bytes: left-justified it ends
	 * with a NUL (at most bufSize - 1 characters) and nothing follows it;
	 * otherwise it fills the field, right-justified and padded with spaces.
	 */
	public static int[] writeString(String string, int[] data, int offset, int bufSize,
			boolean leftJustified) {
		if (leftJustified) {
			// One cell is kept for the NUL: with bufSize 8, "ABCDEFGHIJ" stores ABCDEFG followed
			// by 0.
			int length = Math.min(string.length(), bufSize - 1);
			for (int i = 0; i < length; i++) {
				// Each character is cut to its low byte.
				data[offset + i] = string.charAt(i) & 0xFF;
			}
			data[offset + length] = 0;
		} else {
			// Right-justified: "AB" in a field of 5 gives three spaces then AB, and a longer
			// string keeps only its first bufSize characters.
			int length = Math.min(string.length(), bufSize);
			for (int i = 0; i < bufSize - length; i++) {
				data[offset + i] = ' ';
			}
			for (int i = 0; i < length; i++) {
				data[offset + bufSize - length + i] = string.charAt(i) & 0xFF;
			}
		}
		return data;
	}

	public static byte[] toBytes(int[] data, int offset, int count) {
		byte[] bytes = new byte[count];
		for (int i = 0; i < count; i++) {
			// The cast keeps the low 8 bits, so 200 becomes the byte -56.
			bytes[i] = (byte) data[offset + i];
		}
		return bytes;
	}

	public static int[] fromBytes(byte[] bytes, int[] data, int offset) {
		for (int i = 0; i < bytes.length; i++) {
			// Masking stores each byte as 0 to 255, undoing the signed byte.
			data[offset + i] = bytes[i] & 0xFF;
		}
		return data;
	}

	public static Date fromPalmTime(long seconds) {
		// Seconds are scaled to milliseconds and shifted by EPOCH into Java time.
		return new Date(EPOCH + seconds * 1000);
	}

	public static long toPalmTime(Date date) {
		// Integer division drops any fraction of a second; this is the inverse of fromPalmTime.
		return (date.getTime() - EPOCH) / 1000;
	}
}
