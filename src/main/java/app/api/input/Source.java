package app.api.input;

/** The input of a load: a parse input (see {@link a.b.a.ParseInput}) that a grammar is read from. */
public class Source extends a.b.a.ParseInput {

    public Source(String publicId, String systemId, String baseSystemId) {
        super(systemId);
    }
}
