package a.b.a;

/** The input of a parse. */
public class ParseInput {

    /** The system id (a file path or URI) that the input is read from. */
    protected String systemId;

    public ParseInput(String systemId) {
        this.systemId = systemId;
    }

    public String getSystemId() {
        return systemId;
    }
}
