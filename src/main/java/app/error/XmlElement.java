/*
 * Navigates one DOM element by name: its direct child elements, its text and its attributes, each
 * returned in a new wrapper.
 */
package app.error;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// An XML element (a thin wrapper over org.w3c.dom.Element)
public class XmlElement {
    private final Element element;

    public XmlElement(Element element) {
        this.element = element;
    }

    // the first child element of that name, or null
    public XmlElement getChild(String name) {
        // Walks only the direct children and skips text, comments and other non-element nodes; the
        // match is on the node name, so a prefixed child such as ns:item matches only "ns:item".
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name))
                return new XmlElement((Element) n);
        }
        return null;
    }

    // the child elements of that name, in document order
    public List getChildren(String name) {
        // A raw list of new XmlElement wrappers, empty and never null when no child matches.
        List list = new ArrayList();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name))
                list.add(new XmlElement((Element) n));
        }
        return list;
    }

    // the text of the element
    public String getText() {
        // Concatenates the text of all descendant text nodes, not only the direct ones.
        return element.getTextContent();
    }

    // the attribute of that name, or null
    public XmlAttribute getAttribute(String name) {
        Attr attribute = element.getAttributeNode(name);
        return attribute == null ? null : new XmlAttribute(attribute);
    }
}
