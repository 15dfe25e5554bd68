package b.a.b;

/** A factory of parsers and the settings they are made with. */
public abstract class i {

    protected boolean namespaceAware;
    protected boolean validating;

    public boolean c() {
        return namespaceAware;
    }

    public boolean d() {
        return validating;
    }
}
