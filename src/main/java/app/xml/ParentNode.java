package app.xml;

/** A node that holds children (see {@link app.dom.Element2}). */
public interface ParentNode extends app.dom.Element2 {
}
