/*
 * Holds a single value read from a header through readWordChecked. readBody takes a record but
 * leaves the marker unchanged, so a Marker carries only that header value and shows it in
 * toString.
 */
package app.image.decode;

// Referenced classes of package app.image.decode:
//            TokenReader

public class Marker
{

    public Marker(TokenReader header)
    {
        // This read can throw IllegalStateException from the header reader, which stops
        // construction.
        value = header.readWordChecked();
    }

    /**
     * The record is accepted and ignored, so calling this has no effect on state or on the
     * reader's position here.
     */
    public void readBody(TokenReader record)
    {
    }

    public int getValue()
    {
        return value;
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append(decodeString(""));
        out.append(decodeString("")).append(value);
        out.append("");
        return out.toString();
    }

    int value;

    // Strings are stored XOR-masked with a five-value key.
    private static String decodeString(String s)
    {
        // Empty input returns at once, since the do-while body would run once and index ac[0].
        if (s.isEmpty()) return s;
        char ac[] = s.toCharArray();
        int i = 0;
        do
        {
            char key;
            // Position i uses key number i % 5, so the sixth character reuses the first key.
            switch(i % 5)
            {
            case 0:
                key = 6;
                break;
            case 1:
                key = 37;
                break;
            case 2:
                key = 43;
                break;
            case 3:
                key = 30;
                break;
            default:
                key = 19;
                break;
            }
            ac[i] ^= key;
            i++;
        } while(i < ac.length);
        return new String(ac);
    }
}
