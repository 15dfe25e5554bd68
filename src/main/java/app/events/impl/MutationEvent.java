package app.events.impl;

/** An event about a change in the tree: the related node, the old and new values, and the attribute changed. */
public class MutationEvent extends DispatchState {

    public a.c.a.u relatedNode;

    public String prevValue;

    public String newValue;

    public String attrName;

    /** 1 modification, 2 addition, 3 removal. */
    public short attrChange;

    /** Sets the event up for dispatch. */
    public void a(String type, boolean canBubble, boolean cancelable, a.c.a.u relatedNode,
            String prevValue, String newValue, String attrName, short attrChange) {
        this.type = type;
        this.bubbles = canBubble;
        this.cancelable = cancelable;
        this.relatedNode = relatedNode;
        this.prevValue = prevValue;
        this.newValue = newValue;
        this.attrName = attrName;
        this.attrChange = attrChange;
        initialized = true;
    }
}
