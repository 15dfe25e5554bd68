package a.b.a;

/** A reader: its features, properties and error handler. */
public interface s {

    void a(String name, boolean value) throws d, e;

    boolean g(String name) throws d, e;

    void a(String name, Object value) throws d, e;

    Object h(String name) throws d, e;

    void a(m handler);
}
