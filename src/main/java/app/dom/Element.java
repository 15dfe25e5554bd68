package app.dom;

/** An element, read for its name and its parent. */
public interface Element extends Element2 {

    String getName();

    Element2 getParent();
}
