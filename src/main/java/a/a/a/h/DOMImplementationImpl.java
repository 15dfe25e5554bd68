package a.a.a.h;

/** The DOM implementation ({@link app.events.EventFactory}) under this package's name. */
public class DOMImplementationImpl extends app.events.EventFactory {
}
