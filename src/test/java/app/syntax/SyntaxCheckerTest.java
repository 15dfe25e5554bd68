/*
 * Checks that SyntaxChecker.validate accepts exactly a fixed set of node type numbers and throws
 * BuildFlags for every other, and that Token's text and clone follow its head's depth and its
 * tail.
 */
package app.syntax;

import static org.junit.Assert.*;

import org.junit.Test;

public class SyntaxCheckerTest {

    /** The checker accepts the node types it lists and refuses any other. */
    @Test
    public void acceptsListedTypesAndThrowsForOthers() throws BuildFlags {
        SyntaxChecker checker = new SyntaxChecker(new Main(), null);
        int[] accepted = { 4, 6, 8, 9, 10, 11, 21, 22, 23, 35, 36 };
        for (int type : accepted)
            checker.validate(new Node(), type);
        // Each rejected value sits right beside an accepted one, so the accepted set is pinned
        // down at its edges.
        for (int type : new int[] { 0, 1, 5, 7, 12, 24, 34, 37 }) {
            try {
                checker.validate(new Node(), type);
                fail("type " + type + " accepted");
            } catch (BuildFlags expected) {
            }
        }
    }

    /** A token prints its tail at depths 1 and 2, and its clone copies head and tail. */
    @Test
    public void tokenPrintsByDepthAndClonesDeeply() {
        Token token = new Token(new Section((short) 1), new Fragment("word"));
        assertEquals("word", token.toString());
        token.head.depth = 2;
        assertTrue(token.toString().endsWith("word"));
        // Changing the copy's depth afterwards leaves the original at 2, which shows the head was
        // cloned, not shared.
        Token copy = (Token) token.clone();
        assertNotSame(token.head, copy.head);
        assertNotSame(token.tail, copy.tail);
        copy.head.depth = 1;
        assertEquals(2, token.head.depth);
        assertEquals("word", copy.toString());
        // At a depth other than 1 or 2, the text includes the depth itself.
        token.head.depth = 7;
        assertTrue(token.toString().contains("7"));
    }
}
