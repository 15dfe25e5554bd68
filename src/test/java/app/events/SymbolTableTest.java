package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SymbolTableTest {

    @Test
    public void nodesCreatedByIndexAreTheSameTreeOnceRead() {
        SymbolTable table = new SymbolTable();
        int doc = table.createTableNode();
        int root = table.createNode("root");
        table.appendChild(doc, root);
        int second = table.createNode("second");
        table.appendChild(root, second);
        int first = table.createNode("first");
        table.insertBefore(root, first, second);
        table.appendChild(second, table.createRef("hello", false));
        table.setAttr(root, table.createAttr("k", "v", true));
        table.appendChild(root, table.createLeaf("note"));

        Node element = table.getRootElement();
        assertEquals("root", element.getNodeName());
        assertEquals("v", element.getAttribute("k"));
        assertTrue(element.getAttributeNode("k").isSpecified());
        Counters a = (Counters) element.getFirstChild();
        assertEquals("first", a.getNodeName());
        Counters b = (Counters) a.getNextSibling();
        assertEquals("second", b.getNodeName());
        assertEquals("hello", b.getFirstChild().getNodeValue());
        assertEquals(8, element.getLastChild().getNodeType());
        assertEquals("note", element.getLastChild().getNodeValue());
        assertSame(element, b.getParentNode());
        assertSame(table, element.getParentNode());
        assertSame(b, element.getFirstChild().getNextSibling());
    }

    @Test
    public void attributeFlagsAndIdentifiersComeFromTheEntries() {
        SymbolTable table = new SymbolTable();
        int doc = table.createTableNode();
        int root = table.createNode("root");
        table.appendChild(doc, root);
        int child = table.createNode("child");
        table.appendChild(root, child);
        table.appendAttr(child, "id", null, "c1", true, true, null);
        table.setAttr(child, table.createAttr("dflt", "x", false));
        // an attribute with an extra object is replaced by one of the same name
        table.appendAttr(child, "kind", null, "a", true, false, Integer.valueOf(7));
        table.setAttr(child, table.createAttr("kind", "b", true));

        Node element = (Node) table.getElementById("c1");
        assertEquals("child", element.getNodeName());
        assertSame(table.getRootElement(), element.getParentNode());
        assertTrue(element.getAttributeNode("id").isIdAttribute());
        assertFalse(element.getAttributeNode("dflt").isSpecified());
        assertEquals("b", element.getAttribute("kind"));
        assertNull(table.getElementById("none"));
    }

    @Test
    public void aTextRunOfSeveralEntriesReadsAsOneNode() {
        SymbolTable table = new SymbolTable();
        int doc = table.createTableNode();
        int root = table.createNode("root");
        table.appendChild(doc, root);
        table.appendChild(root, table.createRef("ab", false));
        table.appendChild(root, table.createRef("cd", false));

        Node element = table.getRootElement();
        assertEquals("abcd", element.getFirstChild().getNodeValue());
        assertNull(element.getFirstChild().getNextSibling());
    }
}
