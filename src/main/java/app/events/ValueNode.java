/*
 * Table-backed named container with a fixed node type of 12; NamedContainer reads its name lazily
 * from its table index.
 */
package app.events;

/** A notation declaration of a deferred document's type: its name is read from its entry on first access. */
public class ValueNode extends NamedContainer {

    public ValueNode(SymbolTable table, int index) {
        super(table, index);
    }

    public short getNodeType() {
        return 12;
    }
}
