/*
 * Table-backed named container with a fixed node type of 6; its name and children load lazily
 * through NamedContainer.
 */
package app.events;

/** An entity declaration of a deferred document's type: its name is read from its entry on first access. */
public class TextSource extends NamedContainer {

    public TextSource(SymbolTable table, int index) {
        super(table, index);
    }

    public short getNodeType() {
        return 6;
    }
}
