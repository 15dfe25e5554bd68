/*
 * Compiles a small element tree with Factory and checks what a SymbolTable over the result can
 * find. The root gets two children whose attribute values are a and b. The scope is compiled under
 * urn:test and searched by name and namespace.
 */
package app.compile.metadata.tree;

import static org.junit.Assert.*;

import app.events.MutationEventSupport;
import app.events.Node;
import app.metadata.Scope;
import app.metadata.SelectionHandlerHost;
import app.metadata.SymbolTable;
import org.junit.Test;

public class FactoryTest {

    /**
     * A grammar of two top-level elements, each with one attribute. The labels and attribute names are
     * hidden (all empty), so every element is read by the first stage that the factory tries (the host
     * stage) and its one attribute gives every value the reader reads (name, value, names of others).
     */
    @Test
    public void compilesGrammarIntoScopeAndFindsDeclarations() {
        MutationEventSupport document = new MutationEventSupport();
        Node root = document.createElement("");
        // Children are appended in order, a then b.
        for (String name : new String[]{"a", "b"}) {
            Node element = document.createElement("");
            element.setAttribute("", name);
            root.appendChild(element);
        }

        Factory factory = new Factory();
        Scope scope = factory.compile(root, "urn:test");
        // The table searches only this one scope.
        SymbolTable table = new SymbolTable(new Scope[]{scope});

        SelectionHandlerHost a = (SelectionHandlerHost) table.findFunction("a", "urn:test");
        assertNotNull(a);
        assertEquals("urn:test", a.scopePath);
        assertEquals("a", a.payload.key);
        assertSame(Scope.EMPTY_SLOT, a.model);
        assertNotNull(table.findFunction("b", "urn:test"));
        // An undeclared name and a foreign namespace both find nothing.
        assertNull(table.findFunction("c", "urn:test"));
        assertNull(table.findFunction("a", "urn:other"));
        // Two elements were compiled, so there are two entries; the errors below come to three per
        // element, six in all.
        assertEquals(2, table.getTypeView((short) 2).getLength());
        // per element: its head (named by itself) and its model are not declared, and both values are given
        assertEquals(6, factory.errors.size());
    }
}
