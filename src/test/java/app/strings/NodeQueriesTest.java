package app.strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import app.events.MutationEventSupport;
import app.events.Node;

public class NodeQueriesTest {

    private final MutationEventSupport doc = new MutationEventSupport();

    private Node element(app.events.Counters parent, String name) {
        Node node = doc.createElement(name);
        parent.appendChild(node);
        return node;
    }

    @Test
    public void copiesASubtreeIntoAnotherDocument() {
        Node root = element(doc, "root");
        Node a = element(root, "a");
        a.setAttribute("k", "v");
        a.appendChild(doc.createTextNode("text"));
        element(a, "inner").appendChild(doc.createComment("c"));
        a.getAttributeNode("k").setSpecified(false);
        Node next = element(root, "next");

        MutationEventSupport other = new MutationEventSupport();
        Node target = other.createElement("target");
        other.appendChild(target);
        NodeQueries.copyTree(a, target);

        Node copy = (Node) target.getFirstChild();
        assertEquals("a", copy.getNodeName());
        assertSame(other, copy.getOwnerDocument());
        assertEquals("v", copy.getAttribute("k"));
        assertFalse(copy.getAttributeNode("k").isSpecified());
        assertEquals("text", copy.getFirstChild().getNodeValue());
        assertEquals("inner", copy.getLastChild().getNodeName());
        assertEquals("c", copy.getLastChild().getFirstChild().getNodeValue());
        assertNull(copy.getNextSibling());
        assertSame(next, root.getLastChild());
    }

    @Test
    public void findsElementsAmongOtherNodes() {
        Node root = element(doc, "root");
        root.appendChild(doc.createTextNode("t"));
        Node a = element(root, "a");
        root.appendChild(doc.createComment("c"));
        Node b = element(root, "b");
        Node a2 = element(root, "a");
        root.appendChild(doc.createTextNode("t"));
        root.appendChild(doc.createCDATASection("<x>"));

        assertEquals("tt<x>", NodeQueries.getTextContent(root));
        assertSame(a, NodeQueries.firstElement(root));
        assertSame(a2, NodeQueries.lastElement(root));
        assertSame(b, NodeQueries.nextElement(a));
        assertNull(NodeQueries.nextElement(a2));
        assertSame(a, NodeQueries.findByName(root, "a"));
        assertSame(a2, NodeQueries.findLastByName(root, "a"));
        assertSame(a2, NodeQueries.findNextByName(a, "a"));
        assertSame(b, NodeQueries.findByAnyName(root, new String[] {"x", "b"}));
        assertNull(NodeQueries.findByName(root, "x"));
    }

    @Test
    public void contentElementsAreSkippedByTheContentQueries() {
        Node root = element(doc, "root");
        Node a = element(root, "a");
        Node b = element(root, "b");
        NodeQueries.enable(a);
        assertSame(b, NodeQueries.firstContentElement(root));
        assertSame(a, NodeQueries.firstElement(root));
        NodeQueries.disable(a);
        assertSame(a, NodeQueries.firstContentElement(root));
    }
}
