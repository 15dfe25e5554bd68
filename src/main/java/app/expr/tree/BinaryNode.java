/*
 * Combines two child nodes, and the size given at construction chooses the rule: 4 or 5 are
 * accepted and any other size throws. Nullability, first and follow are all derived from the
 * children through Node.getFirst and getFollow. Size 4 unites both sides. Size 5 reads left to
 * right for first and right to left for follow. copyFrom throws unless this node and both children
 * were given the same setIndex value.
 */
package app.expr.tree;

public class BinaryNode extends Node {
    private Node left;
    private Node right;

    public BinaryNode(int size, Node l, Node r) {
        super(size);
        // Both accepted sizes store left the same way; the chain only rejects other sizes before
        // right is assigned.
        if (getSize() == 4)
            left = l;
        else if (getSize() == 5)
            left = l;
        else
            throw new RuntimeException(decode(""));
        right = r;
    }

    final Node getLeft() { return left; }
    final Node getRight() { return right; }

    public boolean isNullable() {
        if (getSize() == 4)
            return left.isNullable() || right.isNullable();
        else if (getSize() == 5)
            return left.isNullable() && right.isNullable();
        else
            throw new RuntimeException(decode(""));
    }

    protected void computeFirst(BitVector v) {
        if (getSize() == 4) {
            v.copyFrom(left.getFirst());
            v.or(right.getFirst());
        }
        else if (getSize() == 5) {
            v.copyFrom(left.getFirst());
            // Right's first counts only when left can match empty; e.g. a nullable left holding
            // bit 2 and a right holding bit 5 give {2, 5}.
            if (left.isNullable())
                v.or(right.getFirst());
        }
        else
            throw new RuntimeException(decode(""));
    }

    protected void computeFollow(BitVector v) {
        if (getSize() == 4) {
            v.copyFrom(left.getFollow());
            v.or(right.getFollow());
        }
        else if (getSize() == 5) {
            v.copyFrom(right.getFollow());
            if (right.isNullable())
                v.or(left.getFollow());
        }
        else
            throw new RuntimeException(decode(""));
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
                    key = 'I';
                    break;
                case 1:
                    key = '?';
                    break;
                case 2:
                    key = ')';
                    break;
                case 3:
                    key = '*';
                    break;
                default:
                    key = 'Y';
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
