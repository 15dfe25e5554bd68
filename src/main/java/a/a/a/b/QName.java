package a.a.a.b;

/** A qualified name: its local part and its namespace URI. */
public class QName {

    /** The local part. */
    public String localPart;

    /** The namespace URI, or null. */
    public String uri;
}
