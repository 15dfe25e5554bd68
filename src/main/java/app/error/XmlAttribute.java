/*
 * Exposes the value of one DOM attribute node, reading it from the wrapped Attr on each call so
 * later changes show through.
 */
package app.error;

import org.w3c.dom.Attr;

// An XML attribute (a thin wrapper over org.w3c.dom.Attr)
public class XmlAttribute {
    private final Attr attribute;

    public XmlAttribute(Attr attribute) {
        this.attribute = attribute;
    }

    // its value
    public String getValue() {
        return attribute.getValue();
    }
}
