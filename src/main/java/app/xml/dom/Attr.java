/*
 * Joins the node and attribute views and reports whether the attribute was specified.
 */
package app.xml.dom;

/** An attribute node. */
public interface Attr extends app.dom.Element2, app.xml.Attr {

    boolean isSpecified();
}
