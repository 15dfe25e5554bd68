package a.c.a;

/** An element (see {@link app.xml.dom.Element} for its readable members). */
public interface Element extends app.dom.Element2 {

    /** The attribute of the given name, or null. */
    Attr attributeNode(String name);
}
