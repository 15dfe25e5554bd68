package app.config;

/** A node of the document tree (see {@link app.xml.dom.Element2}; every {@link app.dom.Element2} is one). */
public interface Element2 extends app.xml.dom.Element2 {
}
