/*
 * Pairs a parsed node-picking path with the selection it belongs to; both are fixed at
 * construction.
 */
package app.core.xml.compile.metadata.model;

/** The path of a selection that picks its nodes. */
public class Header {

    public final HeaderPath path;
    public final Content owner;

    public Header(HeaderPath path, Content owner) {
        this.path = path;
        this.owner = owner;
    }
}
