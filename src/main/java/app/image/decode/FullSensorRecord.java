/*
 * A sensor record with exactly the layout of ExtendedSensorRecord: both constructors pass their
 * input unchanged to it. The only difference is toString, which lists the same fourteen fields in
 * the same order using this class's own label strings.
 */
package app.image.decode;

public class FullSensorRecord extends ExtendedSensorRecord {
	/**
	 * Constructor for FullSensorRecord.
	 */
	public FullSensorRecord(int[] values) {
		super(values);
	}

	public FullSensorRecord(TokenReader buffer) {
		super(buffer);
	}

	/**
	 * Appends every field between a prefix and a suffix label, ending with serial, which gets no
	 * suffix.
	 */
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

	/**
	 * XORs each character with a five-character key that repeats by index, and returns an empty
	 * input unchanged.
	 */
	private static String xorString(String value) {
		if (value.isEmpty()) return value;
		char[] cArray = value.toCharArray();
		int num = cArray.length <= 1 ? 0 : 1;
		for (int i = 0; num != 0 ? i < cArray.length : i == 0; i++) {
			cArray[i] ^= i % 5 == 0 ? 'z' : i % 5 == 1 ? '\u0013' : i % 5 == 2 ? 'v' : i % 5 == 3 ? 'b' : '~';
		}
		return new String(cArray);
	}
}
