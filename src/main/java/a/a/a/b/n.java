package a.a.a.b;

/** The exception of the parser pipeline. */
public class n extends RuntimeException {

    public n(String message) {
        super(message);
    }
}
