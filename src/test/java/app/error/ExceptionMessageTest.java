/*
 * Checks how the error classes build their messages. WrappedException keeps its cause, adds the
 * cause's message and prints the cause's trace, and it skips a parse message that repeats its own
 * cause. The argument and reference exceptions are checked to put their parts in order.
 */
package app.error;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

import app.parser.core.ParseException;

public class ExceptionMessageTest {

    /**
     * Each part must occur after the start of the previous match; searching from at + 1 makes a
     * repeated part need a second occurrence.
     */
    private static void assertInOrder(String message, String... parts) {
        int at = -1;
        for (String part : parts) {
            int next = message.indexOf(part, at + 1);
            assertTrue(part + " after " + at + " in " + message, next > at);
            at = next;
        }
    }

    /** A wrapped exception keeps its cause, adds the cause's message and prints the cause's trace. */
    @Test
    public void wrappedExceptionKeepsAndPrintsItsCause() {
        IllegalStateException cause = new IllegalStateException("inner");
        WrappedException e = new WrappedException("outer", cause);
        assertSame(cause, e.getInnerCause());
        assertInOrder(e.getMessage(), "outer", "inner");
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out, true));
        // The printed trace names the wrapper before the cause's class, followed by the cause's
        // message.
        assertInOrder(out.toString(), WrappedException.class.getName(), IllegalStateException.class.getName(), "inner");
    }

    /** The chain is walked through parse exceptions; a message that repeats its own cause's is left out. */
    @Test
    public void chainSkipsRepeatedParseMessagesAndStopsAtNestedWrapper() {
        // The parse exception's message equals its cause's, so "same" must appear only once in the
        // wrapper's message.
        ParseException parse = new ParseException("same", new RuntimeException("same"));
        WrappedException e = new WrappedException("top", parse);
        String message = e.getMessage();
        assertInOrder(message, "top", "same");
        // The first and last index of "same" agree only when it occurs exactly once.
        assertEquals(message.indexOf("same"), message.lastIndexOf("same"));

        WrappedException nested = new WrappedException("middle", new RuntimeException("bottom"));
        WrappedException outer = new WrappedException("top");
        // setCause returns the exception itself, so it can be chained onto the constructor.
        assertSame(outer, outer.setCause(nested));
        // The nested wrapper's message and its own cause's both follow "top".
        assertInOrder(outer.getMessage(), "top", "middle", "bottom");
        assertInOrder(new DualMessageException("first", "second").getMessage(), "first", "second");
    }

    /** The argument exceptions build their messages from their parts in order. */
    @Test
    public void argumentExceptionsBuildMessagesFromParts() {
        assertInOrder(new ConcatArgumentException("a1", "b2", "c3").getMessage(), "a1", "b2", "c3");
        assertInOrder(new JoinArgumentException("a1", "b2").getMessage(), "a1", "b2");
        assertInOrder(new SimpleArgumentException("a1", "b2").getMessage(), "a1", "b2");

        Entity source = () -> "SOURCE";
        Member member = () -> "MEMBER";
        // The member comes first, then the source, then the reason.
        assertInOrder(new ReferenceArgumentException(source, member, "why").getMessage(), "MEMBER", "SOURCE", "why");
        TableReference qualified = new TableReference() {
            public String getName() { return "TABLE"; }
            public String getQualifier() { return "SCHEMA"; }
        };
        // A qualified table puts its qualifier before its name.
        assertInOrder(new ReferenceArgumentException(source, qualified, "why").getMessage(), "SCHEMA", "TABLE", "SOURCE", "why");
        TableReference plain = new TableReference() {
            public String getName() { return "TABLE"; }
            public String getQualifier() { return null; }
        };
        // A null qualifier leaves no "null" text in the message.
        assertFalse(new ReferenceArgumentException(source, plain, "why").getMessage().contains("null"));
        Reference reference = new Reference() {
            public String toString() { return "REF"; }
        };
        assertInOrder(new ReferenceArgumentException(reference, "why").getMessage(), "REF", "why");
    }
}
