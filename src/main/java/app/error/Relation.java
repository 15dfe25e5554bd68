/*
 * Exposes just one method, getName, for the relation's name.
 */
package app.error;

// A named element that a ReferenceArgumentException can name in its message
public interface Relation {
    String getName();
}
