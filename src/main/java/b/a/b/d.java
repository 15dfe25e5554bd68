package b.a.b;

/** A document builder: parses inputs into documents. */
public abstract class d {

    public abstract a.c.a.m a(a.b.a.o input) throws a.b.a.c, java.io.IOException;
}
