package b.a.b;

/** A factory of document builders and the settings they are made with. */
public abstract class e {

    protected boolean namespaceAware;
    protected boolean validating;
    protected boolean ignoringWhitespace;
    protected boolean expandingEntities = true;
    protected boolean ignoringComments;
    protected boolean coalescing;

    public boolean c() {
        return namespaceAware;
    }

    public boolean d() {
        return validating;
    }

    public boolean e() {
        return ignoringWhitespace;
    }

    public boolean f() {
        return expandingEntities;
    }

    public boolean g() {
        return ignoringComments;
    }

    public boolean h() {
        return coalescing;
    }
}
