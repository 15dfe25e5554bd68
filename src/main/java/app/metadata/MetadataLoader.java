/*
 * Parses the source into a document with a fresh ClientStore and wraps the source and document in
 * a Scope. The setters and the constructor argument are accepted but change nothing.
 */
package app.metadata;

import app.api.ProcessingException;
import app.api.input.Resolver;
import app.api.input.Source;
import app.api.store.Result;
import app.net.client.ClientStore;
import app.strings.TextSource;

import java.io.IOException;

/**
 * Loads a grammar: reads the document that a source names and gives it as a {@link Scope}. The document is
 * read with the {@link ClientStore}'s own settings: the properties, features and resolver that a client
 * hands over are not used.
 */
public class MetadataLoader {

    /**
     * The text source is not kept.
     */
    public MetadataLoader(TextSource textSource) {
    }

    public void setProperty(String name, Object value) {
    }

    public void setFeature(String name, boolean value) {
    }

    public void setResolver(Resolver resolver) {
    }

    /** The grammar of the source; a document that can't be read throws a {@link ProcessingException}. */
    public Result load(Source source) throws IOException {
        // A new store for each load, so two loads never share a parser or a document.
        ClientStore store = new ClientStore();
        try {
            store.parseDocument(source);
        } catch (a.b.a.ParserException exception) {
            // A parse failure becomes a ProcessingException with the same message and the original
            // as its cause; an IOException passes through unchanged.
            throw new ProcessingException(exception.getMessage(), exception);
        }
        return create(source, store.getDocument());
    }

    /**
     * Overridable hook: a subclass can return another Result for the same source and document.
     */
    protected Result create(Source source, a.c.a.Document document) {
        return new Scope(source, document);
    }
}
