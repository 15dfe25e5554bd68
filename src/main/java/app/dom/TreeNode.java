package app.dom;

/** A node that holds children (see {@link Element2}). */
public interface TreeNode extends Element2 {
}
