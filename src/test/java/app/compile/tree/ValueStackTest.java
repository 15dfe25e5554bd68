/*
 * Exercises ValueStack as a stack of frames: mark opens a frame, push adds to the innermost frame,
 * span counts that frame's nodes, and pop returns them in push order and closes the frame. A
 * second test pushes past the initial capacities to check that growth keeps every node.
 */
package app.compile.tree;

import static org.junit.Assert.*;

import app.metadata.Node;
import org.junit.Test;

public class ValueStackTest {

    /** Each mark opens a frame: span counts its nodes, pop gives them in order and returns to the outer frame. */
    @Test
    public void markPushPopAndSpanNestedFrames() {
        ValueStack stack = new ValueStack();
        Node a = new Node(), b = new Node(), c = new Node();
        stack.mark();
        stack.push(a);
        stack.mark();
        stack.push(b);
        stack.push(c);
        assertEquals(2, stack.span());
        // Only the inner frame's b and c come back; a stays behind, so the outer span is 1
        // afterwards.
        assertArrayEquals(new Node[]{b, c}, stack.pop());
        assertEquals(1, stack.span());
        stack.mark();
        assertEquals(0, stack.span());
        // An empty frame pops as null rather than an empty array, and popping it reopens the frame
        // holding a.
        assertNull(stack.pop());
        assertArrayEquals(new Node[]{a}, stack.pop());
    }

    /** Frames deeper than five marks and more than ten nodes grow the stack without losing nodes. */
    @Test
    public void growsBeyondItsFirstSizes() {
        ValueStack stack = new ValueStack();
        for (int i = 0; i < 7; i++) {
            stack.mark();
        }
        // All twelve nodes go after the seventh mark, so they all belong to the innermost frame
        // and come back as one array.
        Node[] nodes = new Node[12];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new Node();
            stack.push(nodes[i]);
        }
        assertEquals(12, stack.span());
        assertArrayEquals(nodes, stack.pop());
    }
}
