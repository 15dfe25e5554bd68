package app.api.store;

/** A loaded grammar, as a result pool keeps it. */
public interface Result {
}
