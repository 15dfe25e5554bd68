/*
 * A plain element of a config model: it passes the owner and tag name to Node's constructor and
 * adds nothing.
 */
package app.config.model.impl;

import app.events.Node;

/** An element of a {@link ConfigModel} whose tag has no class of its own in the model's table. */
public class ConfigElement extends Node {

    /** Obfuscation flag; stays false. */
    public static boolean disabled;

    public ConfigElement(ConfigModel owner, String tagName) {
        super(owner, tagName);
    }
}
