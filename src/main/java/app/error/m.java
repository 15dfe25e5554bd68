package app.error;

import org.w3c.dom.Attr;

// An XML attribute (a thin wrapper over org.w3c.dom.Attr)
public class m {
    private final Attr attribute;

    public m(Attr attribute) {
        this.attribute = attribute;
    }

    // its value
    public String o() {
        return attribute.getValue();
    }
}
