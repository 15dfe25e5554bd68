package app.api;

/** A handle: the note attached to a declaration or a grammar. */
public interface HandleInfo {

    String getText();
}
