/*
 * Leaf node that keeps a Descriptor pattern and an optional reference index. An index of -1 makes
 * it nullable, with empty first and follow sets. Any other index becomes the single bit set in
 * both. toString renders the pattern, its start and end, and the index when present.
 */
package app.expr.tree;

import app.events.Counters;
import app.model.Descriptor;

public class RefNode extends Node {
    private Descriptor pattern = new Descriptor();
    /**
     * Separate from Node's private index: this one is a bit position, while Node's is the vector
     * size, so it must stay below the value passed to setIndex or set throws.
     */
    private int index = -1;

    public RefNode(Descriptor p, int q) {
        super(0);
        pattern.copyFrom(p);
        index = q;
    }

    public RefNode(Descriptor p) {
        super(0);
        pattern.copyFrom(p);
    }

    final Descriptor getPattern() { return pattern; }
    final int getIndex() { return index; }
    final void setRefIndex(int v) { index = v; }

    public boolean isNullable() { return index == -1; }

    public String toString() {
        boolean previousFlag = Node.flag;
        StringBuffer buf = new StringBuffer(pattern.toString());
        buf.append(decode(""));
        buf.append(pattern.start);
        buf.append(',');
        buf.append(pattern.end);
        buf.append(')');
        // An index of -1 is left out of the text.
        if (index >= 0) {
            buf.append(decode(""));
            buf.append(new Integer(index).toString());
            buf.append("");
        }
        String s = buf.toString();
        if (Counters.count != 0)
            Node.flag = !previousFlag;
        return s;
    }

    protected void computeFirst(BitVector v) {
        if (index == -1) { v.clear(); return; }
        // No clear is needed here, because getFirst passes a freshly built vector that its
        // constructor has already cleared.
        v.set(index);
    }

    protected void computeFollow(BitVector v) {
        if (index == -1) { v.clear(); return; }
        v.set(index);
    }

    // XORs each char with a five-value key
    private static String decode(String s) {
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = '_';
                    break;
                case 1:
                    key = 'U';
                    break;
                case 2:
                    key = '6';
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
