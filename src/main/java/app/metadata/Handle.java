/*
 * Wraps a handle's text for callers that read it through HandleInfo.
 */
package app.metadata;

import app.api.HandleInfo;

/** A handle: the note that a grammar attaches to a declaration or to itself. */
public class Handle implements HandleInfo {

    /**
     * Public and mutable, so getText returns whatever was last assigned.
     */
    public String text;

    public Handle(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
