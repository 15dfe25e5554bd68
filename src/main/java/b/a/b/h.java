package b.a.b;

/** A parser that reads through a reader. */
public abstract class h {

    public abstract a.b.a.s b() throws a.b.a.c;
}
