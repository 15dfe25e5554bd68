package app.api.dom;

/** A node that holds children (see {@link app.dom.Element2}). */
public interface XmlNode extends app.dom.Element2 {
}
