/*
 * Adds nothing to Content; the kind passed to the constructor is stored as given.
 */
package app.core.xml.compile.metadata.model;

/** A selection of kind 1 or 3 (see {@link Content}). */
public class Selection extends Content {

    public Selection(String namespace, String name, String ownerName, short kind) {
        super(namespace, name, ownerName, kind);
    }
}
