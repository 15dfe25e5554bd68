/*
 * Builds a small element tree, compiles it through a Factory into a Scope, and checks that a host
 * element yields a SelectionHandlerHost with a Binding model and a kind-3 Selection holding one
 * unit. It then compiles two standalone selections against that host. One has too many units and
 * adds exactly one error. The other matches, adds none, and leaves a SelectionReference in the
 * scope.
 */
package app.compile.tree;

import static org.junit.Assert.*;

import app.core.xml.compile.metadata.model.Selection;
import app.core.xml.compile.metadata.model.SelectionReference;
import app.events.MutationEventSupport;
import app.events.Node;
import app.metadata.Binding;
import app.metadata.Scope;
import app.metadata.SelectionHandlerHost;
import org.junit.Test;

public class ElementHandlerTest {

    private final MutationEventSupport document = new MutationEventSupport();

    /**
     * Creates an element with an empty tag name and sets the empty-named attribute only when a
     * value is given. Passing a null parent leaves the element detached, which the later
     * compileElement calls need.
     */
    private Node element(Node parent, String value) {
        Node element = document.createElement("");
        if (value != null) {
            element.setAttribute("", value);
        }
        if (parent != null) {
            parent.appendChild(element);
        }
        return element;
    }

    /** A selection: its handle, its header path and one unit path per value. */
    private Node selection(Node parent, String name, String... units) {
        // The first child carries no value and the second carries "a"; each unit string then
        // becomes one more child.
        Node selection = element(parent, name);
        element(selection, null);
        element(selection, "a");
        for (String unit : units) {
            element(selection, unit);
        }
        return selection;
    }

    /**
     * A host with a handle, a local model and a selection (the labels are empty, so the children are read in
     * the order the host stage tests them); a reference to that selection must have as many units.
     */
    @Test
    public void selectionsOfHostAndReferencesToThem() {
        Node root = element(null, null);
        // The host "e" gets two valueless children before its selection "k", so its handle and
        // local model come first.
        Node host = element(root, "e");
        element(host, null);
        element(host, null);
        selection(host, "k", "@b");
        Factory factory = new app.compile.metadata.tree.Factory();
        // The errors list is only read after this call, so whatever compile itself reports is
        // counted in before.
        Scope scope = factory.compile(root, "urn:test");

        SelectionHandlerHost e = (SelectionHandlerHost) scope.functions.get("e");
        assertTrue(e.model instanceof Binding);
        Selection k = (Selection) scope.selections.get("k");
        assertSame(k, e.selections.elementAt(0));
        assertEquals((short) 3, k.getKind());
        assertEquals(1, k.getUnitCount());

        ScopeRef scopeRef = new ScopeRef("urn:test");
        int before = factory.errors.size();
        // This reference has two units ("@b", "c") against the selection's one, so it must add
        // exactly one error.
        factory.forwardBuilder.compileElement(selection(null, "k", "@b", "c"), e, scopeRef, scope);
        assertEquals(before + 1, factory.errors.size());
        // One unit matches the declared count, so the error count stays at before + 1 and the
        // scope entry for "k" is replaced.
        factory.forwardBuilder.compileElement(selection(null, "k", "@b"), e, scopeRef, scope);
        assertEquals(before + 1, factory.errors.size());
        assertTrue(scope.selections.get("k") instanceof SelectionReference);
    }
}
