/*
 * Exercises MutationEventSupport as a document: building and changing a tree, the refusals the
 * tree enforces, event dispatch through capture, target and bubble, iterators and tree walkers
 * with filters, and a range that follows tree changes. Every test builds its nodes in the
 * per-instance document, so no state carries over between tests.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.events.impl.DispatchState;
import app.events.impl.MutationEvent;

public class MutationEventSupportTest {

    private final MutationEventSupport doc = new MutationEventSupport();

    /**
     * The parent type takes both the document and its nodes, so the same helper can create the
     * root.
     */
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
        // Removing c clears its parent, while the other children stay in place.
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
        // A missing attribute reads as an empty string, not null.
        assertEquals("", root.getAttribute("missing"));
        AttrImpl k = root.getAttributeNode("k");
        assertSame(root, k.getOwnerElement());
        // Setting an existing name updates the same attribute node instead of adding a second one.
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

        // inner already has a parent, so appending it elsewhere moves it and leaves a empty.
        b.appendChild(inner);
        assertSame(b, inner.getParentNode());
        assertNull(a.getFirstChild());

        // Each action must throw with the listed code: appending an ancestor, removing or
        // inserting before a node that is not a direct child, giving the document a second root,
        // and adding a node from another document.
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
        // Each listener records the phase number, and whether the current target is root, so the
        // order of calls can be compared as strings.
        a.c.a.g.EventListener capture = ev -> seen.add("capture " + ((DispatchState) ev).eventPhase
            + " " + (((DispatchState) ev).currentTarget == root));
        a.c.a.g.EventListener bubble = ev -> seen.add("bubble " + ((DispatchState) ev).eventPhase
            + " " + (((DispatchState) ev).currentTarget == root));
        a.c.a.g.EventListener atTarget = ev -> seen.add("target " + ((DispatchState) ev).eventPhase);
        // Root gets one capturing and one bubbling listener; child gets one at the target.
        doc.addEventListener(root, "inserted", capture, true);
        doc.addEventListener(root, "inserted", bubble, false);
        doc.addEventListener(child, "inserted", atTarget, false);
        try {
            child.dispatchEvent(event("inserted", true));
            // A bubbling event reaches root's capture listener, then the child's listener, then
            // root's bubble listener.
            assertEquals(List.of("capture 1 true", "target 2", "bubble 3 true"), seen);

            seen.clear();
            // Without bubbling, root's capture listener still runs but its bubble listener is
            // skipped.
            child.dispatchEvent(event("inserted", false));
            assertEquals(List.of("capture 1 true", "target 2"), seen);

            seen.clear();
            doc.removeEventListener(root, "inserted", capture, true);
            child.dispatchEvent(event("inserted", true));
            assertEquals(List.of("target 2", "bubble 3 true"), seen);

            try {
                // An event whose init method was never called is refused with code 0.
                child.dispatchEvent(new MutationEvent());
                fail("an event that was not set up is refused");
            } catch (a.c.a.g.EventException expected) {
                assertEquals(0, expected.code);
            }
        } finally {
            // Unregisters all three listeners whatever the outcome of the assertions above.
            doc.removeEventListener(root, "inserted", capture, true);
            doc.removeEventListener(root, "inserted", bubble, false);
            doc.removeEventListener(child, "inserted", atTarget, false);
        }
    }

    @Test
    public void iteratorAndWalkerVisitInDocumentOrderAndFilter() {
        Node root = element(doc, "root");
        Node a = element(root, "a");
        Node a1 = element(a, "a1");
        a.appendChild(doc.createTextNode("t"));
        Node b = element(root, "b");
        // rejectA returns 2 for a and skipA returns 3; every other node gets 1.
        a.c.a.a.NodeFilter rejectA = node -> (short) (node == a ? 2 : 1);
        a.c.a.a.NodeFilter skipA = node -> (short) (node == a ? 3 : 1);

        // A whatToShow of 1 lets only the four elements through and leaves out text "t"; -1 lets
        // all five nodes through.
        assertEquals(List.of(root, a, a1, b), visit(doc.createNodeIterator(root, 1, null, true)));
        assertEquals(5, visit(doc.createNodeIterator(root, -1, null, true)).size());
        // Rejecting a in an iterator drops only a, and its child a1 is still visited.
        assertEquals(List.of(root, a1, b), visit(doc.createNodeIterator(root, 1, rejectA, true)));
        // A walker starts on root and never returns it from nextNode; rejecting a also drops a1,
        // so only b is left.
        assertEquals(List.of(b), walk(doc.createTreeWalker(root, 1, rejectA, true)));
        // Skipping a in a walker drops only a itself, so its child a1 is still reached.
        assertEquals(List.of(a1, b), walk(doc.createTreeWalker(root, 1, skipA, true)));

        a.c.a.a.TreeWalker walker = doc.createTreeWalker(root, 1, null, true);
        // Three steps move the walker from root to a, a1 and then b; stepping back then gives a1,
        // a, root and finally null.
        walker.nextNode();
        walker.nextNode();
        walker.nextNode();
        assertSame(a1, walker.previousNode());
        assertSame(a, walker.previousNode());
        assertSame(root, walker.previousNode());
        assertNull(walker.previousNode());

        a.c.a.a.NodeIterator iterator = doc.createNodeIterator(root, 1, null, true);
        assertSame(root, iterator.nextNode());
        assertSame(a, iterator.nextNode());
        assertSame(a1, iterator.nextNode());
        // Having just returned a1 going forward, the iterator returns a1 again on its first step
        // back.
        assertSame(a1, iterator.previousNode());
        assertSame(a, iterator.previousNode());
    }

    @Test
    public void anIteratorStepsOffANodeThatIsRemoved() {
        Node root = element(doc, "root");
        Node a = element(root, "a");
        Node a1 = element(a, "a1");
        Node b = element(root, "b");
        a.c.a.a.NodeIterator iterator = doc.createNodeIterator(root, 1, null, true);
        iterator.nextNode();
        iterator.nextNode();
        assertSame(a1, iterator.nextNode());
        // The iterator stands on a1, inside the removed a, so it moves off the removed subtree;
        // the next step goes to b.
        root.removeChild(a);
        assertSame(b, iterator.nextNode());
        // Stepping back from b returns b, then root, since a and a1 are gone.
        assertSame(b, iterator.previousNode());
        assertSame(root, iterator.previousNode());
    }

    @Test
    public void aRangeReportsItsBoundsAndFollowsTheTree() {
        Node root = element(doc, "root");
        Node a = element(root, "a");
        Node b = element(root, "b");
        Node inner = element(b, "inner");
        a.c.a.b.Range range = doc.createRange();
        // The start is root at offset 1, just before b, with children a and b.
        range.setStart(root, 1);
        range.setEnd(inner, 0);
        assertSame(root, range.getStartContainer());
        assertEquals(1, range.getStartOffset());
        assertSame(inner, range.getEndContainer());

        // A node inserted ahead of the start shifts it from 1 to 2, as the children are now front,
        // a, b.
        root.insertBefore(doc.createElement("front"), a);
        assertEquals(2, range.getStartOffset());

        // The end was inside b, so removing b moves the end to root at b's old index, 2.
        root.removeChild(b);
        assertSame(root, range.getEndContainer());
        assertEquals(2, range.getEndOffset());
        // Removing a at index 1, below the start offset of 2, shifts the start down to 1.
        root.removeChild(a);
        assertEquals(1, range.getStartOffset());
    }

    /**
     * Initializes the event with the given type and bubbling flag and makes it not cancelable.
     */
    private static MutationEvent event(String type, boolean bubbles) {
        MutationEvent event = new MutationEvent();
        event.initMutationEvent(type, bubbles, false, null, null, null, null, (short) 0);
        return event;
    }

    /**
     * Collects nodes until the iterator returns null.
     */
    private static List<a.c.a.Node> visit(a.c.a.a.NodeIterator iterator) {
        List<a.c.a.Node> nodes = new ArrayList<>();
        for (a.c.a.Node n = iterator.nextNode(); n != null; n = iterator.nextNode()) {
            nodes.add(n);
        }
        return nodes;
    }

    private static List<a.c.a.Node> walk(a.c.a.a.TreeWalker walker) {
        List<a.c.a.Node> nodes = new ArrayList<>();
        for (a.c.a.Node n = walker.nextNode(); n != null; n = walker.nextNode()) {
            nodes.add(n);
        }
        return nodes;
    }

    private static void expectCode(int code, Runnable action) {
        try {
            action.run();
            fail("expected code " + code);
        } catch (a.c.a.DOMException expected) {
            assertEquals(code, expected.code);
        }
    }
}
