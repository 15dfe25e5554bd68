/*
 * Implements an entity reference node on top of NamedContainer, created either from a name or from
 * a table entry index.
 */
package app.events;

/** An entity reference; in a deferred document read from its entry on first access. */
public class FragmentNode extends NamedContainer implements a.c.a.EntityReference {

    public FragmentNode(LoadContext ownerDocument, String name) {
        super(ownerDocument, name);
    }

    public FragmentNode(SymbolTable table, int index) {
        super(table, index);
    }

    public short getNodeType() {
        return 5;
    }
}
