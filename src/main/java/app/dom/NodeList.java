package app.dom;

/** An ordered list of nodes (see {@link app.xml.dom.NodeList}). */
public interface NodeList extends app.xml.dom.NodeList {
}
