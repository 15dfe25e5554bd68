/*
 * Leaf node holding a token's text and position plus a token index. A tokenIndex of -1 marks it
 * nullable and leaves first and follow empty. Otherwise that index is the only bit set in each.
 * The position is also passed to Node as its size.
 */
package app.expr.tree;

public class TokenNode extends Node {
    private int position = 0;
    private String text = null;
    /**
     * Must stay below the vector size given through setIndex, or set throws when the sets are
     * built.
     */
    private int tokenIndex = -1;

    public TokenNode(int position, String text, int tokenIndex) {
        super(position);
        this.position = position;
        this.text = text;
        this.tokenIndex = tokenIndex;
    }

    final int getPosition() { return position; }
    final String getText() { return text; }
    final int getTokenIndex() { return tokenIndex; }
    final void setTokenIndex(int v) { tokenIndex = v; }

    /**
     * Nullability depends only on whether an index was assigned, so setTokenIndex changes it; call
     * it before getFirst caches the set.
     */
    public boolean isNullable() { return tokenIndex == -1; }

    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("");
        builder.append(decode(""));
        builder.append(text);
        builder.append(')');
        // Example: text ab with index 3 appends the text, a closing parenthesis, then the digits
        // of 3.
        if (tokenIndex >= 0) {
            builder.append(decode(""));
            builder.append(new Integer(tokenIndex).toString());
            builder.append("");
        }
        return builder.toString();
    }

    protected void computeFirst(BitVector v) {
        if (tokenIndex == -1) { v.clear(); return; }
        v.set(tokenIndex);
    }

    protected void computeFollow(BitVector v) {
        if (tokenIndex == -1) { v.clear(); return; }
        v.set(tokenIndex);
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
                    key = '$';
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
