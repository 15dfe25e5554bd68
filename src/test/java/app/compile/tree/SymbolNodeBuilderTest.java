/*
 * Compiles a root that declares a host "e", then resolves a detached group "g" through the
 * factory's symbol builder. The checks: the group gets a handle and kind-103 info with one span
 * node whose pop node points at host "e"; the group is registered under "g"; and its extra content
 * element is reported once.
 */
package app.compile.tree;

import static org.junit.Assert.*;

import app.events.MutationEventSupport;
import app.events.Node;
import app.metadata.NodeInfo;
import app.metadata.Scope;
import app.metadata.SymbolRef;
import app.metadata.SymbolTable;
import org.junit.Test;

public class SymbolNodeBuilderTest {

    private final MutationEventSupport document = new MutationEventSupport();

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

    /**
     * A group: its handle, then a chain (every label is empty, so the first content label tested, the chain,
     * is taken) whose handle comes first and whose element refers to a declared host. A second content
     * element is reported.
     */
    @Test
    public void groupHoldsChainOfReferencedHost() {
        Node root = element(null, null);
        // The host is compiled first so that the chain's element "e" can resolve to it when the
        // group is built.
        element(root, "e");
        Factory factory = new app.compile.metadata.tree.Factory();
        Scope scope = factory.compile(root, "urn:test");
        // Errors from compiling the root are taken as the baseline, so only the group's own report
        // is counted.
        int before = factory.errors.size();

        Node group = element(null, "g");
        element(group, null);
        Node chain = element(group, null);
        element(chain, null);
        // The chain's first valueless child is its handle; this valued child names the host it
        // refers to.
        element(chain, "e");
        // A second content element of the group; it must add exactly one error.
        element(group, null);
        SymbolRef symbol = factory.symbolBuilder.resolveSymbol(group, new ScopeRef("urn:test"), scope);

        assertNotNull(symbol.handle);
        NodeInfo info = symbol.info;
        assertEquals((short) 103, info.kind);
        assertEquals(1, info.spanNodes);
        assertEquals((short) 1, info.popNodes[0].kind);
        // A fresh SymbolTable over the same scope finds the very object stored in the pop node, so
        // resolution shares the host's info rather than copying it.
        assertSame(new SymbolTable(new Scope[]{scope}).findFunction("e", "urn:test"), info.popNodes[0].info);
        // resolveSymbol leaves the group findable under "g" in the scope it was given.
        assertSame(symbol, new SymbolTable(new Scope[]{scope}).findElement("g", "urn:test"));
        assertEquals(before + 1, factory.errors.size());
    }
}
