/*
 * Mutation event; initMutationEvent records the type and the bubble and cancel flags, and marks
 * the event initialized.
 */
package app.events.impl;

/** An event about a change in the tree. */
public class MutationEvent extends DispatchState {

    /** Sets the event up for dispatch. */
    public void initMutationEvent(String type, boolean canBubble, boolean cancelable, a.c.a.Node relatedNode,
            String prevValue, String newValue, String attrName, short attrChange) {
        this.type = type;
        this.bubbles = canBubble;
        this.cancelable = cancelable;
        initialized = true;
    }
}
