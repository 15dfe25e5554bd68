package a.b.a;

/** The parser's exception. */
public class c extends Exception {

    public c(String message) {
        super(message);
    }
}
