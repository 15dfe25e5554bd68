package b.a.b;

/** A document builder: makes new documents and parses inputs into documents. */
public abstract class d {

    public abstract a.c.a.m c();

    public abstract a.c.a.p d();

    public abstract a.c.a.m a(a.b.a.o input) throws a.b.a.c, java.io.IOException;

    public abstract boolean a();

    public abstract boolean b();

    public abstract void a(a.b.a.l resolver);

    public abstract void a(a.b.a.m handler);
}
