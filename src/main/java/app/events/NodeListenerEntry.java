/*
 * Immutable record that pairs a listener with the event type it handles and with whether it fires
 * in the capture phase; the document argument is not stored.
 */
package app.events;

/** A listener registered on a node: its event type and phase. */
public class NodeListenerEntry {

    public final String type;

    public final a.c.a.g.EventListener listener;

    public final boolean useCapture;

    public NodeListenerEntry(MutationEventSupport document, String type, a.c.a.g.EventListener listener, boolean useCapture) {
        this.type = type;
        this.listener = listener;
        this.useCapture = useCapture;
    }
}
