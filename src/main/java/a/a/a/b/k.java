package a.a.a.b;

/** The place in the document that the parser has reached. */
public interface k {

    /** The line number. */
    int e();

    /** The column number. */
    int f();
}
