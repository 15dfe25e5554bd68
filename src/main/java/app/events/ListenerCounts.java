/*
 * Keeps one mutable counter record per event type in a static table that every document shares.
 * lookup returns the same record for a type on every call, so callers update its capture, bubble
 * and default counts in place.
 */
package app.events;

import java.util.Hashtable;

/** How many listeners of an event type are registered: for the capture phase, the bubble phase, and default actions. */
public class ListenerCounts {

    private static final Hashtable<String, ListenerCounts> counts = new Hashtable<>();

    public int captures;

    public int bubbles;

    public int defaults;

    /** The counts of the given event type (created at zero on first use). */
    public static ListenerCounts lookup(String type) {
        ListenerCounts found = counts.get(type);
        if (found == null) {
            found = new ListenerCounts();
            counts.put(type, found);
        }
        return found;
    }
}
