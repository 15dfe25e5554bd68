/*
 * Fixes the kind at 2 and keeps the referred selection in refer, whose unit count getUnitCount can
 * report.
 */
package app.core.xml.compile.metadata.model;

/** A selection (kind 2) that refers to another one, and so must have as many units. */
public class SelectionReference extends Content {

    public final Selection refer;

    public SelectionReference(String namespace, String name, String ownerName, Selection refer) {
        super(namespace, name, ownerName, (short) 2);
        this.refer = refer;
    }
}
