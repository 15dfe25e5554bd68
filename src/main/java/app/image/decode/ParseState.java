package app.image.decode;

public class ParseState {
	int kind;

	int count;

	String label;

	public ParseState(int[] values) {
		this.kind = PalmCodec.readWord(values, 2);
		this.count = PalmCodec.readWord(values, 4);
		this.label = PalmCodec.readString(values, 6);
	}

	public ParseState(TokenReader buffer) {
		this.kind = buffer.readWordChecked();
		this.count = buffer.readWordChecked();
		this.label = buffer.readString();
	}

	public int getKind() {
		return kind;
	}

	public int getCount() {
		return count;
	}

	public String getLabel() {
		return label;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getLabel()).append(xorString("")).append(getKind())
        .append(xorString("")).append(getCount());
		return buffer.toString();
	}

	private static String xorString(String text) {
		if (text.isEmpty()) return text;
		char[] value = text.toCharArray();
		int num = value.length <= 1 ? 0 : 1;
		for (int i = 0; num != 0 ? i < value.length : i == 0; i++) {
			value[i] ^= i % 5 == 0 ? 'x' : i % 5 == 1 ? '\u0019' : i % 5 == 2 ? '(' : i % 5 == 3 ? '\u0017' : '\u0003';
		}
		return new String(value);
	}
}
