package app.model;

/** A node of the model: an element that hands itself out (see {@code BaseBlock.getElement}). */
public interface ModelNode {
}
