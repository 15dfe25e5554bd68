package b.a.b;

/** A parser that reads through a reader. */
public abstract class h {

    public abstract a.b.a.q a() throws a.b.a.c;

    public abstract a.b.a.s b() throws a.b.a.c;

    public abstract boolean c();

    public abstract boolean d();

    public abstract void a(String name, Object value) throws a.b.a.d, a.b.a.e;

    public abstract Object a(String name) throws a.b.a.d, a.b.a.e;
}
