package a.a.a.h;

/** The DOM implementation ({@link app.events.EventFactory}) under this package's name. */
public class f extends app.events.EventFactory {
}
