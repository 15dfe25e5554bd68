package app.api.store;

/** Keeps the grammars that clients load, by grammar type. */
public interface ResultPool {

    /** Lets the pool take results. */
    void open();

    /** Stops the pool from taking results; those it holds stay. */
    void close();

    /** Drops every result. */
    void flush();

    /** Adds results of a grammar type (ignored while the pool is closed). */
    void store(String type, Result[] results);
}
