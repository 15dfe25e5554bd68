/*
 * Table-backed named container with a fixed node type of 21; its name and children come from
 * NamedContainer's lazy sync.
 */
package app.events;

/** An element declaration of a deferred document's type: its name is read from its entry on first access. */
public class PrefixNode extends NamedContainer {

    public PrefixNode(SymbolTable table, int index) {
        super(table, index);
    }

    public short getNodeType() {
        return 21;
    }
}
