package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.events.impl.DispatchState;
import app.events.impl.MutationEvent;

public class MutationEventSupportTest {

    private final MutationEventSupport doc = new MutationEventSupport();

    private Node element(Counters parent, String name) {
        Node node = doc.createElement(name);
        parent.appendChild(node);
        return node;
    }

    @Test
    public void buildsAndReadsBackATree() {
        Node root = element(doc, "root");
        Node a = element(root, "a");
        Node b = doc.createElement("b");
        root.insertBefore(b, a);
        root.appendChild(doc.createTextNode("text"));
        root.setAttribute("k", "v");
        Node c = element(root, "c");
        root.removeChild(c);

        assertSame(root, doc.getRootElement());
        assertSame(b, root.getFirstChild());
        assertSame(a, b.getNextSibling());
        assertSame(b, a.getPreviousSibling());
        assertEquals("text", root.getLastChild().getNodeValue());
        assertSame(root, a.getParentNode());
        assertNull(c.getParentNode());
        assertNull(b.getPreviousSibling());
        assertEquals("v", root.getAttribute("k"));
        assertEquals("", root.getAttribute("missing"));
        AttrImpl k = root.getAttributeNode("k");
        assertSame(root, k.getOwnerElement());
        root.setAttribute("k", "v2");
        assertSame(k, root.getAttributeNode("k"));
        assertEquals("v2", k.getValue());
        assertEquals(1, root.getAttributes().getLength());
    }

    @Test
    public void insertingMovesANodeAndRejectsWhatTheTreeForbids() {
        Node root = element(doc, "root");
        Node a = element(root, "a");
        Node b = element(root, "b");
        Node inner = element(a, "inner");

        b.appendChild(inner);
        assertSame(b, inner.getParentNode());
        assertNull(a.getFirstChild());

        expectCode(3, () -> inner.appendChild(root));
        expectCode(8, () -> root.removeChild(inner));
        expectCode(8, () -> root.insertBefore(doc.createElement("x"), inner));
        expectCode(3, () -> doc.appendChild(doc.createElement("second")));
        expectCode(4, () -> root.appendChild(new MutationEventSupport().createElement("other")));
    }

    @Test
    public void listenersReceiveAnEventInTheirPhaseUntilRemoved() {
        Node root = element(doc, "root");
        Node child = element(root, "child");
        List<String> seen = new ArrayList<>();
        a.c.a.g.c capture = ev -> seen.add("capture " + ((DispatchState) ev).eventPhase
            + " " + (((DispatchState) ev).currentTarget == root));
        a.c.a.g.c bubble = ev -> seen.add("bubble " + ((DispatchState) ev).eventPhase
            + " " + (((DispatchState) ev).currentTarget == root));
        a.c.a.g.c atTarget = ev -> seen.add("target " + ((DispatchState) ev).eventPhase);
        doc.addEventListener(root, "inserted", capture, true);
        doc.addEventListener(root, "inserted", bubble, false);
        doc.addEventListener(child, "inserted", atTarget, false);
        try {
            child.a(event("inserted", true));
            assertEquals(List.of("capture 1 true", "target 2", "bubble 3 true"), seen);

            seen.clear();
            child.a(event("inserted", false));
            assertEquals(List.of("capture 1 true", "target 2"), seen);

            seen.clear();
            doc.removeEventListener(root, "inserted", capture, true);
            child.a(event("inserted", true));
            assertEquals(List.of("target 2", "bubble 3 true"), seen);

            try {
                child.a(new MutationEvent());
                fail("an event that was not set up is refused");
            } catch (a.c.a.g.h expected) {
                assertEquals(0, expected.code);
            }
        } finally {
            doc.removeEventListener(root, "inserted", capture, true);
            doc.removeEventListener(root, "inserted", bubble, false);
            doc.removeEventListener(child, "inserted", atTarget, false);
        }
    }

    private static MutationEvent event(String type, boolean bubbles) {
        MutationEvent event = new MutationEvent();
        event.a(type, bubbles, false, null, null, null, null, (short) 0);
        return event;
    }

    private static void expectCode(int code, Runnable action) {
        try {
            action.run();
            fail("expected code " + code);
        } catch (a.c.a.z expected) {
            assertEquals(code, expected.code);
        }
    }
}
