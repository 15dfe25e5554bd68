/*
 * Provides one eagerly created DOMImplementation instance, which factory() returns on every call.
 */
package app.events;

/** The DOM implementation that the documents of this library come from (one shared instance). */
public class EventFactory implements a.c.a.DOMImplementation {

    private static final EventFactory singleton = new EventFactory();

    public static a.c.a.DOMImplementation factory() {
        return singleton;
    }
}
