package a.c.a.g;

/** A listener that receives events. */
public interface EventListener {

    void handleEvent(Event event);
}
