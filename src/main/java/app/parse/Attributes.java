/*
 * Index-based access, where the name and value at one index belong together.
 */
package app.parse;

/** The attributes of an element as a parser reports them: a list of names and values. */
public interface Attributes {

    int getLength();

    String getName(int index);

    String getValue(int index);
}
