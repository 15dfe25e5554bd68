/*
 * Holds one archive record (a two-slot version, an 18-byte digest and a comment field of at most
 * 51 slots including its terminator) and converts it between TokenReader form and the int array
 * from TokenReader.toIntArray. Both constructors read the fields in the order toBuffer writes
 * them: version, digest, comment. labelFor maps a version to a labels entry, and toString joins
 * the version, its label, the comment and the digest in hex.
 */
package app.image.decode;

public class ArchiveEntry
{
	int version;
	String title;
	byte[] digest;
	String comment;


	/**
	 * labelFor returns entries 0 to 3 for those values and the last entry for 0xFF.
	 */
	public static final String[] labels = {xorString(""),
                                           xorString(""),
                                           xorString(""),
                                           xorString(""),
                                           xorString("")
                                          };

	public ArchiveEntry()
	{
		this.comment = "";
	}

	/**
	 * Offsets start at 2 because index 0 holds the tag and index 1 the payload length. The comment
	 * follows 2 version slots and 18 digest slots, and its bound is the length minus 21, which
	 * also leaves out the terminator: comment abc gives length 24 and a bound of 3.
	 */
	public ArchiveEntry(int[] archive)
	{
		this.version = PalmCodec.readWord(archive, 2);
		this.digest = PalmCodec.toBytes(archive, 4, 18);
		this.comment = PalmCodec.readBoundedString(archive, 22, archive[1] -
												  21);
	}

	public ArchiveEntry(TokenReader buffer)
	{
		this.version = buffer.readWordChecked();
		this.digest = buffer.readBytes(18);
		this.comment = buffer.readFixedString(51);
	}

	public int getVersion()
	{
		return version;
	}
	
	public void setVersion(int version)
	{
		this.version = version;
	}

	public static String labelFor(int value)
	{
		if (value == 0xFF)
		{
			return labels[labels.length - 1];
		}
		else if (value < labels.length - 1)
		{
			return labels[value];
		}

		return xorString("");
	}

	public byte[] getDigest()
	{
		return digest;
	}
	
	public void setDigest(byte[] digest)
	{
		// toBuffer and the TokenReader constructor both assume exactly 18 digest bytes, so any
		// other length is refused here.
		if (digest.length != 18)
		{
			throw new IllegalArgumentException(xorString(""));
		}
		this.digest = digest;
	}

	public String getComment()
	{
		return comment;
	}
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public TokenReader toBuffer(int tag)
	{
		// The length is 2 version slots plus 18 digest slots plus the comment and its terminator,
		// capped at 51; a 60-character comment gives 18 + 2 + 51 = 71.
		int entryLength = 18 + 2 + Math.min(comment.length() + 1, 51);

		TokenReader buffer = new TokenReader(tag, entryLength);
		buffer.putWordAlt(version);
		buffer.putBytes(digest);
		buffer.putFixedString(comment, 51, true);

		return buffer;
	}

	public String toString()
	{
        boolean z = PalmCodec.flag;
        StringBuffer digest = new StringBuffer();

        int i = 0;
        while (i < this.digest.length - 1) {
	        // Hex digits are not zero-padded, so a byte 0x0A prints as a.
	        digest.append(Integer.toHexString(this.digest[i] & 0xFF)).append("");
	        i++;
	        if (z) {
            	break;
	        }
	        if (z) {
	            continue;
	        }
        }
        digest.append(Integer.toHexString(this.digest[this.digest.length - 1] & 0xFF));

		StringBuffer buffer = new StringBuffer(xorString(""));
		buffer.append(version).append(xorString(""))
			.append(labelFor(version)).append(xorString("")).append(comment)
			.append(xorString("")).append(digest.toString()).append("");

		return buffer.toString();
	}

    private static String xorString(String text) {
        if (text.isEmpty()) return text;
        char[] value = text.toCharArray(); int num = value.length <= 1 ? 0 : 1; for (int i = 0; num != 0 ? i < value.length : i == 0; i++) {
            value[i] ^= i % 5 == 0 ? '\u0013' : i % 5 == 1 ? 'i' : i % 5 == 2 ? 'u' : i % 5 == 3 ? 'l' : 'i'; } return new String(value);
    }
}
