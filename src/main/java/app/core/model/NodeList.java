package app.core.model;

/** An ordered list of nodes (see {@link app.xml.dom.NodeList}). */
public interface NodeList extends app.dom.NodeList {
}
