package app.dom;

/**
 * A node of the document tree, under both the readable names
 * ({@link app.xml.dom.Element2}) and the library's short ones ({@link a.c.a.u}).
 * The tree's navigation returns this type, so a node passes as any of the node
 * names the files use ({@link app.core.model.Node}, {@link app.config.Element2}).
 */
public interface Element2 extends app.core.model.Node, app.config.Element2, a.c.a.u {

    Element2 cloneNode(boolean deep);
}
