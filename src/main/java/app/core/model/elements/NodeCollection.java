package app.core.model.elements;

import app.dom.Element2;

/** An ordered collection of the nodes of a tree. */
public interface NodeCollection {

    /** The node at the given position, or null past the end. */
    Element2 get(int index);
}
