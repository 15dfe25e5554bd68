package a.c.a.g;

/** An event. */
public interface Event {
}
