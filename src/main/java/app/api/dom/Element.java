package app.api.dom;

/** An element (see {@link app.dom.Element}). */
public interface Element extends app.dom.Element, XmlNode {
}
