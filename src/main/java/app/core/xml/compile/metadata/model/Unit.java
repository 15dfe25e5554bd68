/*
 * Pairs one parsed value path with its owning selection; both are final and set once.
 */
package app.core.xml.compile.metadata.model;

/** A path of a selection that picks one value of each node. */
public class Unit {

    public final UnitPath path;
    public final Content owner;

    public Unit(UnitPath path, Content owner) {
        this.path = path;
        this.owner = owner;
    }
}
