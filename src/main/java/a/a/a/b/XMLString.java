package a.a.a.b;

/** A run of characters in a buffer: the buffer, the offset and the length. */
public class XMLString {

    public char[] ch;

    public int offset;

    public int length;

    public String toString() {
        return new String(ch, offset, length);
    }
}
