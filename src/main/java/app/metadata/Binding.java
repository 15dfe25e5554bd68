/*
 * Declares a kind-15 model that carries a locked flag.
 */
package app.metadata;

import app.model.Declaration;

/** A model with content (kind 15); a locked one takes no value of its own. */
public class Binding extends Declaration {

    /**
     * Defaults to false; callers set it directly, and isLocked only reads it.
     */
    public boolean locked;

    public Binding(String name, String namespace) {
        super((short) 15, name, namespace);
    }

    public boolean isLocked() {
        return locked;
    }
}
