package a.a.a.b;

/** The exception of the parser pipeline. */
public class XNIException extends RuntimeException {

    public XNIException(String message) {
        super(message);
    }
}
