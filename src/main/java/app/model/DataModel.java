/*
 * Holds a model's kind, names and base link; isCompatible follows the base links.
 */
package app.model;

import app.api.NamespaceInfo;

/** A model of values: its kind (15 a binding, 16 a channel), its name and namespace, and the model it derives from. */
public class DataModel implements NamespaceInfo {

    protected short kind;
    public String name;
    public String namespace;
    /**
     * Null ends the chain; isCompatible walks it upward one link at a time.
     */
    public DataModel base;

    public DataModel(short kind, String name, String namespace) {
        this.kind = kind;
        this.name = name;
        this.namespace = namespace;
    }

    public short getKind() {
        return kind;
    }
}
