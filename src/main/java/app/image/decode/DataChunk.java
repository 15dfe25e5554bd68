/*
 * Wraps one typed record whose payload builds up from later tokens. The constructor takes the type
 * from a four-unit record and starts an empty payload buffer. Each appendTo call adds data to that
 * buffer. The read methods then consume the payload in order, each passing straight to one
 * TokenReader method. Typed read calls are only meaningful after the payload has been filled.
 */
package app.image.decode;

// Referenced classes of package app.image.decode:
//            TokenReader

public class DataChunk
{

    public DataChunk(TokenReader record)
    {
        // Only a record whose limit is exactly 4 is accepted; any other size throws before a type
        // is read.
        if(record.getLimit() != 4)
            throw new IllegalArgumentException(decodeString(""));
        type = (int)record.readLongAlt();
        // The payload starts empty and grows only through appendTo.
        payload = new TokenReader(0, 0);
    }

    public int getType()
    {
        return type;
    }

    public void appendTo(TokenReader header)
    {
        // Each call adds to whatever the payload already holds, so the order of calls sets the
        // order of the data.
        payload.appendFrom(header, 1);
    }

    public short readShort()
        throws IllegalStateException
    {
        // Despite the method name, this returns the payload's readByte result widened to short.
        return payload.readByte();
    }

    public int readInt()
        throws IllegalStateException
    {
        // Returns the payload's readUnsignedShort result, not a four-unit read.
        return payload.readUnsignedShort();
    }

    public int readUnsignedShort()
        throws IllegalStateException
    {
        // Passes to readWordChecked, which the payload may reject with IllegalStateException.
        return payload.readWordChecked();
    }

    public float readFloat()
        throws IllegalStateException
    {
        return payload.readFloat();
    }

    public long readLong()
        throws IllegalStateException
    {
        return payload.readLongAlt();
    }

    public long readUnsignedInt()
        throws IllegalStateException
    {
        // Returns the payload's readLong64 result, whatever the method name suggests.
        return payload.readLong64();
    }

    public String readString()
        throws IllegalStateException
    {
        return payload.readString();
    }

    public String readFixedString(int length)
        throws IllegalStateException
    {
        return payload.readFixedString(length);
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append(decodeString(""));
        out.append(decodeString("")).append(type).append("");
        // Payloads over 1024 units are cut to the first 1024 characters of their text, so large
        // chunks print briefly.
        if(payload.getLimit() > 1024)
        {
            out.append(decodeString("")).append(payload.toString().substring(0, 1024));
        } else
        {
            out.append(decodeString("")).append(payload);
        }
        out.append("");
        return out.toString();
    }

    /**
     * Fixed at construction and never changed afterwards.
     */
    int type;
    TokenReader payload;

    // Strings are stored XOR-masked with a five-value key.
    private static String decodeString(String s)
    {
        // The do-while would read ac[0] before testing the length, so empty input has to return
        // first.
        if (s.isEmpty()) return s;
        char ac[] = s.toCharArray();
        int i = 0;
        do
        {
            char key;
            // The key repeats by position; for example, character 7 uses the case-2 key because 7
            // % 5 is 2.
            switch(i % 5)
            {
            case 0:
                key = 115;
                break;
            case 1:
                key = 67;
                break;
            case 2:
                key = 109;
                break;
            case 3:
                key = 9;
                break;
            default:
                key = 89;
                break;
            }
            ac[i] ^= key;
            i++;
        } while(i < ac.length);
        return new String(ac);
    }
}
