package app.expr.tree;

/**
 * Wraps one child and accepts only sizes 1, 2 or 3. First and follow are copied straight from the
 * child, so the child and this node need the same setIndex value. Sizes 1 and 2 are always
 * nullable; size 3 is nullable only when the child is.
 */
public class UnaryNode extends Node {
    private Node child;

    public UnaryNode(int size, Node c) {
        super(size);
        // Checked before child is stored, so a rejected size throws without keeping a reference to
        // c.
        if (getSize() != 1 && getSize() != 2 && getSize() != 3)
            throw new RuntimeException(decode(""));
        child = c;
    }

    final Node getChild() { return child; }

    public boolean isNullable() {
        if (getSize() == 3)
            return child.isNullable();
        return true;
    }

    protected void computeFirst(BitVector v) {
        v.copyFrom(child.getFirst());
        return;
    }

    protected void computeFollow(BitVector v) {
        v.copyFrom(child.getFollow());
        return;
    }

    // XORs each char with a five-value key
    private static String decode(String s) {
        // Required because the do-while runs once before testing, and chars[0] would fail on an
        // empty string.
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 'I';
                    break;
                case 1:
                    key = 'X';
                    break;
                case 2:
                    key = 'Z';
                    break;
                case 3:
                    key = '\013';
                    break;
                default:
                    key = '\024';
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
