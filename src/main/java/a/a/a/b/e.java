package a.a.a.b;

/** A qualified name: its local part and its namespace URI. */
public class e {

    /** The local part. */
    public String b;

    /** The namespace URI, or null. */
    public String d;
}
