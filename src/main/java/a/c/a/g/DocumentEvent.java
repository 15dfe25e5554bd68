package a.c.a.g;

/** A document that creates events. */
public interface DocumentEvent {
}
