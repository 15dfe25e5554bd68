package app.metadata;

import app.api.ProcessingException;
import app.api.input.Resolver;
import app.api.input.Source;
import app.api.store.Result;
import app.net.client.ClientStore;
import app.strings.TextSource;

import java.io.IOException;
import java.util.Hashtable;

/** Loads a grammar: reads the document that a source names and gives it as a {@link Scope}. */
public class MetadataLoader {

    protected TextSource textSource;

    protected Resolver resolver;

    protected final Hashtable properties = new Hashtable();

    protected final Hashtable features = new Hashtable();

    public MetadataLoader(TextSource textSource) {
        this.textSource = textSource;
    }

    public void setProperty(String name, Object value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public void setFeature(String name, boolean value) {
        features.put(name, Boolean.valueOf(value));
    }

    public void setResolver(Resolver resolver) {
        this.resolver = resolver;
    }

    /** The grammar of the source; a document that can't be read throws a {@link ProcessingException}. */
    public Result load(Source source) throws IOException {
        ClientStore store = new ClientStore();
        try {
            store.a(new a.b.a.o(source.getSystemId()));
        } catch (a.b.a.c exception) {
            throw new ProcessingException(exception.getMessage(), exception);
        }
        return create(source, store.l());
    }

    protected Result create(Source source, a.c.a.m document) {
        return new Scope(source, document);
    }
}
