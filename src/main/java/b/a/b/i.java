package b.a.b;

/** A factory of parsers and the settings they are made with. */
public abstract class i {

    protected boolean namespaceAware;
    protected boolean validating;

    public abstract h b() throws c, a.b.a.c;

    public abstract void a(String name, boolean value) throws c, a.b.a.d, a.b.a.e;

    public abstract boolean a(String name) throws c, a.b.a.d, a.b.a.e;

    public boolean c() {
        return namespaceAware;
    }

    public boolean d() {
        return validating;
    }
}
