/*
 * Decodes a fixed-layout sensor record into the fields inherited from SensorRecord, either from
 * the int array made by TokenReader.toIntArray or by reading in sequence from a TokenReader. Both
 * paths take the same fourteen fields in the same order, so their widths must stay in step:
 * four-slot floats, two-slot words, eight-slot doubles and a four-slot int. toString lists the
 * fields in that same order.
 */
package app.image.decode;

public class ExtendedSensorRecord extends SensorRecord {
	/**
	 * Absolute offsets start at 2, past the tag and length slots, and each offset is the previous
	 * one plus its field width. For example, the word at 18 follows four floats (2 + 4×4), and the
	 * int at 62 ends the 64-slot payload at 66.
	 */
	public ExtendedSensorRecord(int[] values) {
		this.minimum = PalmCodec.readFloat(values, 2);
		this.average = PalmCodec.readFloat(values, 6);
		this.peak = PalmCodec.readFloat(values, 10);
		this.variance = PalmCodec.readFloat(values, 14);
		this.samples = PalmCodec.readWord(values, 18);
		this.timestamp = PalmCodec.readDouble(values, 20);
		this.lowerBound = PalmCodec.readDegrees(values, 28);
		this.upperBound = PalmCodec.readDegrees(values, 36);
		this.reference = PalmCodec.readFloat(values, 44);
		this.deviation = PalmCodec.readFloat(values, 48);
		this.offset = PalmCodec.readFloat(values, 52);
		this.gain = PalmCodec.readFloat(values, 56);
		this.code = PalmCodec.readWord(values, 60);
		this.serial = PalmCodec.readInt(values, 62);
	}

	/**
	 * Each read advances the buffer's read position, so the caller must leave it at the record
	 * start; readDouble64 and readLong64 decode the same way as readDegrees and readInt in the
	 * array constructor.
	 */
	public ExtendedSensorRecord(TokenReader buffer) {
		this.minimum = buffer.readFloat();
		this.average = buffer.readFloat();
		this.peak = buffer.readFloat();
		this.variance = buffer.readFloat();
		this.samples = buffer.readWordChecked();
		this.timestamp = buffer.readDouble();
		this.lowerBound = buffer.readDouble64();
		this.upperBound = buffer.readDouble64();
		this.reference = buffer.readFloat();
		this.deviation = buffer.readFloat();
		this.offset = buffer.readFloat();
		this.gain = buffer.readFloat();
		this.code = buffer.readWordChecked();
		this.serial = buffer.readLong64();
	}

	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(xorString(""));
		stringBuffer.append(xorString("")).append(minimum).append(xorString(""));
		stringBuffer.append(xorString("")).append(average).append(xorString(""));
		stringBuffer.append(xorString("")).append(peak).append(xorString(""));
		stringBuffer.append(xorString("")).append(variance).append(xorString(""));
		stringBuffer.append(xorString("")).append(samples).append(xorString(""));
		stringBuffer.append(xorString("")).append(timestamp).append(xorString(""));
		stringBuffer.append(xorString("")).append(lowerBound).append(xorString(""));
		stringBuffer.append(xorString("")).append(upperBound).append(xorString(""));
		stringBuffer.append(xorString("")).append(reference).append(xorString(""));
		stringBuffer.append(xorString("")).append(deviation).append(xorString(""));
		stringBuffer.append(xorString("")).append(offset).append(xorString(""));
		stringBuffer.append(xorString("")).append(gain).append(xorString(""));
		stringBuffer.append(xorString("")).append(code).append(xorString(""));
		stringBuffer.append(xorString("")).append(serial);
		stringBuffer.append("");
		return stringBuffer.toString();
	}

	private static String xorString(String text) {
		if (text.isEmpty()) return text;
		char[] value = text.toCharArray();
		int num = value.length <= 1 ? 0 : 1;
		for (int i = 0; num != 0 ? i < value.length : i == 0; i++) {
			value[i] ^= i % 5 == 0 ? '\u0018' : i % 5 == 1 ? '0' : i % 5 == 2 ? 'N' : i % 5 == 3 ? '&' : '<';
		}
		return new String(value);
	}
}
