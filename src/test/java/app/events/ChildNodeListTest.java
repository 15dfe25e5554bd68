/*
 * Tests the attribute map of an element as a ChildNodeList: entries are kept sorted by name, an
 * entry is replaced by name, and an entry is removed through findEntry. Entries the map cannot
 * take are refused with specific exception codes.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ChildNodeListTest {

    private final MutationEventSupport doc = new MutationEventSupport();

    private final Node element = doc.createElement("e");

    /**
     * Attributes come from the same document as the element, which addEntry requires.
     */
    private AttrImpl attr(String name, String value) {
        AttrImpl attr = doc.createAttribute(name);
        attr.setValue(value);
        return attr;
    }

    @Test
    public void keepsEntriesInNameOrderAndReplacesByName() {
        ChildNodeList map = element.getAttributes();
        map.addEntry(attr("b", "1"));
        map.addEntry(attr("c", "2"));
        AttrImpl first = attr("a", "3");
        // No entry named "a" exists yet, so addEntry returns null.
        assertNull(map.addEntry(first));
        AttrImpl again = attr("a", "4");

        // Replacing by name returns the old entry, which is left unowned and detached from the
        // element.
        assertSame(first, map.addEntry(again));
        assertFalse(first.isOwned());
        assertNull(first.getOwnerElement());
        assertEquals(3, map.getLength());
        // The entries were added as b, c, a but are read back in name order: a, b, c.
        assertEquals("a", map.item(0).getNodeName());
        assertEquals("c", map.item(2).getNodeName());
        assertEquals("4", element.getAttribute("a"));
    }

    @Test
    public void refusesEntriesItCannotTake() {
        AttrImpl owned = attr("a", "1");
        // This attribute now belongs to another element, so the map below must refuse it.
        doc.createElement("other").getAttributes().addEntry(owned);
        expectCode(10, () -> element.getAttributes().addEntry(owned));
        // An attribute from a different document is refused.
        expectCode(4, () -> element.getAttributes().addEntry(new MutationEventSupport().createAttribute("x")));
        // A text node is not an attribute and is refused.
        expectCode(3, () -> element.getAttributes().addEntry(doc.createTextNode("t")));
        expectCode(8, () -> element.getAttributes().findEntry("missing"));
    }

    @Test
    public void removesAnEntryByName() {
        element.setAttribute("a", "1");
        AttrImpl attr = element.getAttributeNode("a");
        // findEntry removes the entry as well as returning it, so the element no longer has it.
        assertSame(attr, element.getAttributes().findEntry("a"));
        assertNull(element.getAttributeNode("a"));
        assertFalse(attr.isOwned());
        assertEquals(0, element.getAttributes().getLength());
    }

    /**
     * Fails when no exception is thrown; an exception of any other type propagates and fails the
     * test too.
     */
    private static void expectCode(int code, Runnable action) {
        try {
            action.run();
            fail("expected code " + code);
        } catch (a.c.a.DOMException expected) {
            assertEquals(code, expected.code);
        }
    }
}
