/*
 * Drives Factory's sessionBuilder on a scope compiled from a root with no children, under
 * urn:test. One test prepares a session and runs a request against it; the other asks for an
 * undeclared target and checks the error that Factory records.
 */
package app.compile.metadata.tree;

import static org.junit.Assert.*;

import app.compile.tree.ScopeRef;
import app.events.MutationEventSupport;
import app.events.Node;
import app.metadata.Request;
import app.metadata.Scope;
import app.metadata.SymbolTable;
import app.metadata.Target;
import org.junit.Test;

public class SessionBuilderTest {

    /**
     * Shared document that creates every element these tests use.
     */
    private final MutationEventSupport document = new MutationEventSupport();

    /**
     * Builds an element with one attribute that holds the given value.
     */
    private Node element(String value) {
        Node element = document.createElement("");
        element.setAttribute("", value);
        return element;
    }

    /**
     * A prepared session declares a target in the scope; a request that names it (the one hidden attribute
     * gives the reference, the id and the name) is executed on that target, by id.
     */
    @Test
    public void executesRequestOnPreparedSession() {
        Factory factory = new Factory();
        Scope scope = factory.compile(document.createElement(""), "urn:test");
        ScopeRef scopeRef = new ScopeRef("urn:test");

        Target session = factory.sessionBuilder.prepareSession(element("x"), scopeRef, scope);
        assertNotNull(session);
        assertEquals("x", session.getIdentifier());
        assertEquals((short) 1, session.getMode());
        assertSame(Scope.EMPTY_NAME, session.getChannel());
        // assertSame: the table must return the very target that prepareSession made.
        assertSame(session, new SymbolTable(new Scope[]{scope}).findVariable("x", "urn:test"));

        // The last argument is null here, and the request must still resolve x in the scope.
        Request request = factory.sessionBuilder.executeRequest(element("x"), scopeRef, scope, null);
        assertSame(session, request.target);
        assertEquals((short) 1, request.uriType);
        assertEquals("x", request.uri.text);
        assertEquals("x", request.uri.key);
    }

    /** A request for a target that nothing declares gives no request, and says so. */
    @Test
    public void requestForUndeclaredTargetIsReported() {
        Factory factory = new Factory();
        Scope scope = factory.compile(document.createElement(""), "urn:test");
        // Errors already recorded by compile are skipped, so index before points at the first new
        // one.
        int before = factory.errors.size();

        assertNull(factory.sessionBuilder.executeRequest(element("y"), new ScopeRef("urn:test"), scope, null));
        // Each error is an Object array whose first slot holds its code.
        assertEquals("grammar-resolve", ((Object[]) factory.errors.elementAt(before))[0]);
    }
}
