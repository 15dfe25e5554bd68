package a.a.a.b;

/** A run of characters in a buffer: the buffer, the offset and the length. */
public class m {

    public char[] a_3;

    public int b;

    public int c;

    public String toString() {
        return new String(a_3, b, c);
    }
}
