package a.b.a;

/** Receives the errors of a parse. */
public interface m {

    /** A recoverable error. */
    void b(f error) throws c;
}
