package app.api.input;

/** The input of a load: a public id, a system id (a file path or URI) and the base it is relative to. */
public class Source {

    protected String publicId;

    protected String systemId;

    protected String baseSystemId;

    public Source(String publicId, String systemId, String baseSystemId) {
        this.publicId = publicId;
        this.systemId = systemId;
        this.baseSystemId = baseSystemId;
    }

    public String getSystemId() {
        return systemId;
    }
}
