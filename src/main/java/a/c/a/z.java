package a.c.a;

/** The DOM exception: a code and a message. */
public class z extends RuntimeException {

    public short code;

    public z(short code, String message) {
        super(message);
        this.code = code;
    }
}
