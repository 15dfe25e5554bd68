/*
 * Plugs FileScope into MetadataLoader: create wraps the source and its parsed document, and the
 * text source goes to the superclass.
 */
package app.storage;

import app.api.input.Source;
import app.api.store.Result;
import app.api.store.ResultPool;
import app.metadata.MetadataLoader;
import app.strings.TextSource;

/** Loads a grammar from a file into a {@link FileScope}. */
public class FileLoader extends MetadataLoader {

    public FileLoader(TextSource textSource, ResultPool resultPool) {
        super(textSource);
    }

    protected Result create(Source source, a.c.a.Document document) {
        return new FileScope(source, document);
    }
}
