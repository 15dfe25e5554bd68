/*
 * Declares two getters: the table's name and its qualifier.
 */
package app.error;

// A reference to a table, with the qualifier it was named under (or null)
public interface TableReference {
    String getName();

    String getQualifier();
}
