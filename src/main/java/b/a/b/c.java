package b.a.b;

/** Thrown when a parser or builder cannot be made as configured. */
public class c extends Exception {

    public c(String message) {
        super(message);
    }
}
