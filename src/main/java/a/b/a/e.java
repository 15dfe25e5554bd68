package a.b.a;

/** Thrown for a feature or property value the parser does not support. */
public class e extends c {

    public e(String message) {
        super(message);
    }
}
