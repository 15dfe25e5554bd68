package app.api;

/** A list of handles (the notes attached to a grammar). */
public interface HandleList {

    int getLength();

    HandleInfo item(int index);
}
