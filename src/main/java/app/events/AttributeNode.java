/*
 * Implements a processing-instruction node whose target serves as its name and whose data serves
 * as its value. Both getters first run any pending data sync, which lets a lazily loaded subclass
 * fill the fields on demand.
 */
package app.events;

/** A processing instruction: a target and its data. */
public class AttributeNode extends ChildNode implements a.c.a.ProcessingInstruction {

    protected String target;

    protected String data;

    public AttributeNode(LoadContext ownerDocument, String target, String data) {
        super(ownerDocument);
        this.target = target;
        this.data = data;
    }

    public short getNodeType() {
        return 7;
    }

    public String getNodeName() {
        if (needsDataSync()) {
            syncData();
        }
        return target;
    }

    public String getNodeValue() {
        if (needsDataSync()) {
            syncData();
        }
        return data;
    }
}
