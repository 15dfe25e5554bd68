/*
 * Implements a CDATA section node on top of RefNode, built either from given data or from an entry
 * index of a SymbolTable; its node name is always "#cdata-section".
 */
package app.events;

/** A CDATA section; in a deferred document its data is read from its entry on first access. */
public class BlockNode extends RefNode implements a.c.a.CDATASection {

    public BlockNode(LoadContext ownerDocument, String data) {
        super(ownerDocument, data);
    }

    public BlockNode(SymbolTable table, int index) {
        super(table, index);
    }

    public short getNodeType() {
        return 4;
    }

    public String getNodeName() {
        return "#cdata-section";
    }
}
