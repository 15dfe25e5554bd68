/*
 * Base of the expression tree: subclasses supply nullability and fill the first and follow
 * vectors, which getFirst and getFollow build once and reuse. setIndex must run before either
 * getter, because the vector size comes from index and its default of -1 makes BitVector throw.
 * All nodes combined through copyFrom need the same value.
 */
package app.expr.tree;

public abstract class Node {
    private int size = 0;

    public Node(int size) {
        this.size = size;
    }

    public final int getSize() { return size; }

    public abstract boolean isNullable();

    private BitVector firstCache = null;
    private BitVector ownerSet = null;

    // Computed on first use, then cached
    public final BitVector getFirst() {
        if (firstCache == null) {
            firstCache = new BitVector(index);
            computeFirst(firstCache);
        }
        return firstCache;
    }

    protected abstract void computeFirst(BitVector v);

    private BitVector followCache = null;

    // Computed on first use, then cached
    public final BitVector getFollow() {
        if (followCache == null) {
            followCache = new BitVector(index);
            computeFollow(followCache);
        }
        return followCache;
    }

    private int index = -1;
    final void setOwnerSet(BitVector v) { ownerSet = v; }
    public final void setIndex(int v) { index = v; }

    protected abstract void computeFollow(BitVector v);
    public static boolean flag = false;
}
