/*
 * Passes the kind and names unchanged to DataModel.
 */
package app.model;

/** A model that a grammar declares, and so can be found by name. */
public class Declaration extends DataModel {

    public Declaration(short kind, String name, String namespace) {
        super(kind, name, namespace);
    }
}
