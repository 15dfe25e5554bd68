package a.c.a.g;

/** The event exception: a code and a message. */
public class EventException extends RuntimeException {

    public short code;

    public EventException(short code, String message) {
        super(message);
        this.code = code;
    }
}
