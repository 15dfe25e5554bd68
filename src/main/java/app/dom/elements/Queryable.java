package app.dom.elements;

import app.dom.Element2;
import app.dom.NodeList;

/** An element whose descendants can be listed by tag name. */
public interface Queryable extends Element2 {

    /** The elements below this one with the given tag name, in document order. */
    NodeList select(String tagName);
}
