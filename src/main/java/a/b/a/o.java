package a.b.a;

/** The input of a parse. */
public class o {

    /** The system id (a file path or URI) that the input is read from. */
    protected String systemId;

    public o(String systemId) {
        this.systemId = systemId;
    }

    public String getSystemId() {
        return systemId;
    }
}
