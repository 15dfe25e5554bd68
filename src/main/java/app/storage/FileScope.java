/*
 * Passes its source and parsed document unchanged to Scope and adds no state of its own.
 */
package app.storage;

import app.api.input.Source;
import app.metadata.Scope;

/** A grammar that a {@link FileLoader} read from a file. */
public class FileScope extends Scope {

    public FileScope(Source source, a.c.a.Document document) {
        super(source, document);
    }
}
