/*
 * Plain text node with fixed type 3 and the name "#text". getNodeValue and getText return its data
 * after running any pending data sync that a subclass needs.
 */
package app.events;

/** A text node: a run of character data. */
public class TextNode extends ChildNode implements app.dom.TextNode, a.c.a.Text {

    protected String data;

    public TextNode(LoadContext ownerDocument, String data) {
        super(ownerDocument);
        this.data = data;
    }

    public short getNodeType() {
        return 3;
    }

    public String getNodeName() {
        return "#text";
    }

    public String getNodeValue() {
        if (needsDataSync()) {
            syncData();
        }
        return data;
    }

    public String getText() {
        return getNodeValue();
    }
}
