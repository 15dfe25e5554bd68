package app.api;

/** The grammars that a symbol index covers. */
public interface EntryTable {

    int getLength();

    Object item(int index);
}
