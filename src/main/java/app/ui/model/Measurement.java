/*
 * Mutable holder for four numbers, an int value, a float ratio, a float scale and an int level,
 * with plain getters, setters and a labelled toString. StatusPanel prints arrays of these when it
 * receives one particular property change.
 */
package app.ui.model;

public class Measurement
{
	/**
	 * Package-private, so classes in app.ui.model can read and write these fields without the
	 * accessors.
	 */
	int value;
	float ratio;
	float scale;
	int level;
	
	public Measurement(int value,float ratio,float scale,int level) {
		this.value=value;
		this.ratio=ratio;
		this.scale=scale;
		this.level=level;
	}
	
	
	public int getValue()
	{
		return value;
	}


	public void setValue(int value)
	{
		this.value = value;
	}


	public float getRatio()
	{
		return ratio;
	}


	public void setRatio(float ratio)
	{
		this.ratio = ratio;
	}


	public float getScale()
	{
		return scale;
	}


	public void setScale(float scale)
	{
		this.scale = scale;
	}


	public int getLevel()
	{
		return level;
	}


	public void setLevel(int level)
	{
		this.level = level;
	}



	/**
	 * Builds the text by appending the four fields in constructor order, each preceded by a label
	 * segment.
	 */
	public String toString() {
		StringBuffer sb=new StringBuffer();
		sb.append(decode(""));
		sb.append(decode(""));
		sb.append(value);
		sb.append(decode(""));
		sb.append(ratio);
		sb.append(decode(""));
		sb.append(scale);
		sb.append(decode(""));
		sb.append(level);
		sb.append("");
		return sb.toString();
	}
	
	
	// Decodes an obfuscated string constant.
	private static String decode(String s)
	{
		// An empty input is returned at once, because the do-while body would otherwise index an
		// empty array.
		if (s.isEmpty()) return s;
		char[] chars=s.toCharArray();
		int i=0;
		do {
			int key;
			switch (i%5) {
				case 0:
					key=46;
					break;
				case 1:
					key=90;
					break;
				case 2:
					key=65;
					break;
				case 3:
					key=42;
					break;
				default:
					key=57;
					break;
			}
			chars[i]=(char)(chars[i]^key);
			i++;
		} while (i<chars.length);
		return new String(chars);
	}
}
