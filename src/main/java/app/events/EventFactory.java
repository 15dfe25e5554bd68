package app.events;

/** The DOM implementation that the documents of this library come from (one shared instance). */
public class EventFactory implements a.c.a.p {

    private static final EventFactory singleton = new EventFactory();

    public static a.c.a.p factory() {
        return singleton;
    }
}
