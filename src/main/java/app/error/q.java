package app.error;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// An XML element (a thin wrapper over org.w3c.dom.Element)
public class q {
    private final Element element;

    public q(Element element) {
        this.element = element;
    }

    // the first child element of that name, or null
    public q d(String name) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name))
                return new q((Element) n);
        }
        return null;
    }

    // the child elements of that name, in document order
    public List h(String name) {
        List list = new ArrayList();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name))
                list.add(new q((Element) n));
        }
        return list;
    }

    // the text of the element
    public String s() {
        return element.getTextContent();
    }

    // the attribute of that name, or null
    public m b(String name) {
        Attr attribute = element.getAttributeNode(name);
        return attribute == null ? null : new m(attribute);
    }
}
