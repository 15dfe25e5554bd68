package app.api;

/** The names of the grammars that a symbol index covers. */
public interface MetaData {

    int getLength();

    String item(int index);
}
