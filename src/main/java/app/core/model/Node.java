package app.core.model;

/** A node of the document tree (see {@link app.xml.dom.Element2}; every {@link app.dom.Element2} is one). */
public interface Node extends app.xml.dom.Element2 {
}
