package a.b.a;

/** Thrown for a feature or property name the parser does not know. */
public class d extends c {

    public d(String message) {
        super(message);
    }
}
