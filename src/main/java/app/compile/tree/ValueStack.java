/*
 * A stack of node frames that all share one items array. mark opens a frame, push appends a node
 * to the current frame, and pop removes the frame and returns its nodes. marks[d] holds the end
 * index of frame d, so that frame's nodes lie from marks[d-1] up to marks[d].
 */
package app.compile.tree;

import app.metadata.Node;

public class ValueStack {
    Node[] items = new Node[10];
    int[] marks;
    int depth;

    protected ValueStack() {
        marks = new int[5];
        depth = 0;
    }

    /**
     * The new frame starts empty, with its end copied from the frame below. In mode 0, marks
     * doubles in size when depth reaches its length.
     */
    void mark() {
        depth++;
        if (BuildConstants.mode == 0 && depth == marks.length) {
            int[] newMarks = new int[depth * 2];
            System.arraycopy(marks, 0, newMarks, 0, depth);
            marks = newMarks;
        }
        marks[depth] = marks[depth - 1];
    }

    int span() {
        return marks[depth] - marks[depth - 1];
    }

    void push(Node node) {
        // In mode 0, items doubles when the current end reaches its length, for example from 10 to
        // 20.
        if (BuildConstants.mode == 0 && marks[depth] == items.length) {
            Node[] newItems = new Node[marks[depth] * 2];
            System.arraycopy(items, 0, newItems, 0, marks[depth]);
            items = newItems;
        }
        items[marks[depth]++] = node;
    }

    Node[] pop() {
        int mode = BuildConstants.mode;
        int len = marks[depth] - marks[depth - 1];
        int length = len;
        // In mode 0, an empty frame is dropped and null is returned instead of an empty array.
        if (mode == 0 && len == 0) {
            depth--;
            return null;
        }
        Node[] result = new Node[length];
        System.arraycopy(items, marks[depth - 1], result, 0, len);
        if (mode != 0) {
            // the first slot is cleared before the bound is checked
            int i = marks[depth - 1];
            items[i] = null;
            for (i++; i < marks[depth]; i++) {
                items[i] = null;
            }
        } else {
            // Popped slots are nulled so that the shared array no longer references those nodes.
            int i;
            for (i = marks[depth - 1]; i < marks[depth]; i++) {
                items[i] = null;
            }
        }
        depth--;
        return result;
    }

    /**
     * Trims the value and collapses each whitespace run to a single space, so " a \t b " becomes
     * "a b".
     */
    public static String normalize(String value) {
        return value.trim().replaceAll("\\s+", " ");
    }
}
