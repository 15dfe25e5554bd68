package a.c.a;

/** The DOM exception: a code and a message. */
public class DOMException extends RuntimeException {

    public short code;

    public DOMException(short code, String message) {
        super(message);
        this.code = code;
    }
}
