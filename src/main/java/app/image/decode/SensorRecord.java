/*
 * Base holder for fourteen sensor measurements, filled through the protected fields by the
 * constructors of ExtendedSensorRecord and FullSensorRecord. It declares no constructor, so a
 * plain instance keeps every field at zero. The getters only read values; samples alone can be
 * changed, by subclasses through the protected setter. toString prints all fields in declaration
 * order.
 */
package app.image.decode;

public class SensorRecord {
	protected float minimum;

	protected float average;

	protected float peak;

	protected float variance;

	protected int samples;

	protected double timestamp;

	/**
	 * The subclasses fill lowerBound and upperBound through PalmCodec.readDegrees or
	 * TokenReader.readDouble64, eight slots each.
	 */
	protected double lowerBound;

	protected double upperBound;

	protected float reference;

	protected float deviation;

	protected float offset;

	protected float gain;

	protected int code;

	/**
	 * Stored as a long, although the subclasses fill it with four-slot int decoders.
	 */
	protected long serial;

	public int getSamples() {
		return samples;
	}

	protected void setSamples(int samples) {
		this.samples = samples;
	}

	/**
	 * Each field is wrapped in a prefix and a suffix from xorString; serial, the last field, gets
	 * no suffix.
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

	public float getMinimum() {
		return minimum;
	}

	public float getReference() {
		return reference;
	}

	public float getAverage() {
		return average;
	}

	public float getPeak() {
		return peak;
	}

	public float getVariance() {
		return variance;
	}

	public double getLowerBound() {
		return lowerBound;
	}

	public int getCode() {
		return code;
	}

	public double getUpperBound() {
		return upperBound;
	}

	public float getGain() {
		return gain;
	}

	public float getDeviation() {
		return deviation;
	}

	public double getTimestamp() {
		return timestamp;
	}

	public float getOffset() {
		return offset;
	}

	public long getSerial() {
		return serial;
	}

	/**
	 * XORs each character with a five-character key that repeats by index, and returns an empty
	 * input unchanged.
	 */
	private static String xorString(String text) {
		if (text.isEmpty()) return text;
		char[] value = text.toCharArray();
		int num = value.length <= 1 ? 0 : 1;
		for (int i = 0; num != 0 ? i < value.length : i == 0; i++) {
			value[i] ^= i % 5 == 0 ? 'B' : i % 5 == 1 ? '\u0015' : i % 5 == 2 ? 'R' : i % 5 == 3 ? 'G' : 'P';
		}
		return new String(value);
	}
}
