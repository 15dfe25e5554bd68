/*
 * Gives settings elements attribute helpers: flags held as present or absent attributes, text
 * reduced to single spaces, and lenient integer parsing; select lists descendants by tag name
 * through an ItemList.
 */
package app.config.settings;

import app.dom.NodeList;
import app.dom.elements.Queryable;
import app.events.Node;
import app.model.ModelNode;

/**
 * The base of the elements of a settings document: an element whose values
 * are held in its attributes and read back as text, flags and numbers.
 */
public class BaseBlock extends Node implements Queryable, ModelNode {

    /** Obfuscation flags; they stay false. */
    public static boolean inline;
    public static boolean disabled;

    public BaseBlock(Document owner, String name) {
        super(owner, name);
    }

    /** A flag attribute: true while the attribute is present. */
    public boolean getBooleanAttribute(String name) {
        // Only presence counts, so an attribute whose value is "false" still reads as true.
        return getAttributeNode(name) != null;
    }

    /** Sets a flag attribute: true puts the attribute on (its value its name), false takes it off. */
    public void setBooleanAttribute(String name, boolean value) {
        if (value) {
            setAttribute(name, name);
        } else if (getAttributeNode(name) != null) {
            getAttributes().findEntry(name);
        }
    }

    public static String normalizeValue(String value) {
        // Trims both ends and collapses each run of whitespace to one space, so "  a \n b "
        // becomes "a b".
        return value == null ? null : value.trim().replaceAll("\\s+", " ");
    }

    /** The number a text holds, or 0 when it holds none. */
    public static int parseInteger(String value) {
        // Null or malformed text, such as "12 " (nothing is trimmed), makes parseInt throw, and 0
        // comes back, so a real 0 and bad text read the same.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public NodeList select(String tagName) {
        // Returns a new live list on each call, and that list walks the subtree again on every
        // read.
        return new ItemList(this, tagName);
    }

    public ModelNode getElement() {
        return this;
    }
}
