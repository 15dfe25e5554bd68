package app.storage;

import app.api.input.Source;
import app.api.store.Result;
import app.api.store.ResultPool;
import app.metadata.MetadataLoader;
import app.strings.TextSource;

/** Loads a grammar from a file into a {@link FileScope}; keeps the result pool it is made with. */
public class FileLoader extends MetadataLoader {

    protected ResultPool resultPool;

    public FileLoader(TextSource textSource, ResultPool resultPool) {
        super(textSource);
        this.resultPool = resultPool;
    }

    protected Result create(Source source, a.c.a.m document) {
        return new FileScope(source, document);
    }
}
