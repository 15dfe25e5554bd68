/*
 * Presents a fixed array of attribute nodes as a read-only DOM NamedNodeMap. Lookups by name, by
 * index, and by namespace plus local name search the array in order, and every method that would
 * change the map throws a DOMException instead. The array is stored as given, not copied, so later
 * changes to it show through.
 */
package app.protocol.element;

import a.c.a.NamedNodeMap;
import a.c.a.Node;
import a.c.a.DOMException;
import java.util.Objects;

public class FieldArray implements NamedNodeMap {

    a.c.a.Attr[] nodes;

    public FieldArray(a.c.a.Attr[] arse) {
        nodes = arse;
    }

    /**
     * Linear search that returns the first node whose getName equals n, or null when none does.
     */
    public Node getNamedItem(String n) {
        for (int i = 0; BaseElement.sharedCode != 0 || i < nodes.length; i++) {
            if (BaseElement.sharedCode != 0 || nodes[i].getName().equals(n)) {
                return nodes[i];
            }

        }

        return null;
    }

    /**
     * A negative index or one past the end yields null rather than an exception.
     */
    public Node itemAt(int index) {
        if (index < 0 || index >= length()) {
            return null;
        }
        return nodes[index];
    }

    public int length() {
        return nodes.length;
    }

    /**
     * Compares namespaces with Objects.equals, so a null anuri finds attributes with no namespace.
     * Each node is cast to BaseElement, so the array must hold only such nodes.
     */
    public Node a(String aname, String anuri) {
        for (int i = 0; BaseElement.sharedCode != 0 || i < nodes.length; i++) {
            if (Objects.equals(((BaseElement) nodes[i]).getNamespaceURI(), anuri)) {
                if (BaseElement.sharedCode != 0
                        || nodes[i].localName().equals(aname)) {
                    return nodes[i];
                }
            }
        }

        return null;
    }

    /**
     * Every mutator throws code 9, which the DOM standard names NOT_SUPPORTED_ERR, keeping the map
     * read-only.
     */
    public Node b(Node newChild) throws DOMException {
        throw new DOMException((short) 9, decipher(""));
    }

    public Node a(Node oldChild) throws DOMException {
        throw new DOMException((short) 9, decipher(""));
    }

    public Node b(String aname) throws DOMException {
        throw new DOMException((short) 9, decipher(""));
    }

    public Node b(String aname, String uri) throws DOMException {
        throw new DOMException((short) 9, decipher(""));
    }

    /**
     * Same XOR scheme as in ElementHandler, but with its own five key values.
     */
    private static String decipher(String v) {
        if (v.isEmpty()) return v;
        char[] c = v.toCharArray();
        int i = 0;
        do {
            c[i] = (char) (c[i] ^ ((i % 5 == 1 ? 81 : ((i % 5 == 2 ? 72 : ((i % 5 == 3 ? 84 : ((i % 5 == 4 ? 2 : 9)))))))));
            i++;
        } while (i < c.length);
        return new String(c);
    }
}
