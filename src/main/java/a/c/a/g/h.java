package a.c.a.g;

/** The event exception: a code and a message. */
public class h extends RuntimeException {

    public short code;

    public h(short code, String message) {
        super(message);
        this.code = code;
    }
}
