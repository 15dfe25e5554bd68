/*
 * Collects the requests of one named block. finish prunes them, and findConflicts checks a
 * replacing block against the one it replaces by looking up each target's identifier and
 * namespace.
 */
package app.metadata;

import app.api.TypeInfo;

import java.util.Objects;
import java.util.Vector;

/** A block of variable uses (kind 5). */
public class BlockRef implements TypeInfo {

    public String name;
    public String scope;
    public Handle handle;
    /**
     * Holds Request objects only; the casts below depend on that.
     */
    public final Vector requests = new Vector();

    public short getKind() {
        return 5;
    }

    public void add(Request request) {
        requests.addElement(request);
    }

    /** Drops the uses that forbid their target (sourceValue 2): they only take a target out of a block. */
    public void finish() {
        // Walks backwards so that removing an element never shifts an index that has not been
        // visited yet.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (((Request) requests.elementAt(i)).sourceValue == 2) {
                requests.removeElementAt(i);
            }
        }
    }

    /**
     * Checks this block against the block of the same name that it replaces: every target that this one
     * uses must be used there too. Returns null, or the error's arguments with its key last.
     */
    public Object[] findConflicts(String name, BlockRef previous) {
        // Stops at the first target missing from the previous block, so at most one conflict is
        // reported per call.
        for (int i = 0; i < requests.size(); i++) {
            Target target = ((Request) requests.elementAt(i)).target;
            // Lookup uses this block's target identity; a null identifier or namespace matches
            // only a null on the other side.
            if (previous.find(target.getIdentifier(), target.getNamespace()) == null) {
                return new Object[]{name, target.getIdentifier(), "block-conflict"};
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the first request whose target has both the same identifier and
     * namespace, or null.
     */
    Request find(String identifier, String namespace) {
        for (int i = 0; i < requests.size(); i++) {
            Target target = ((Request) requests.elementAt(i)).target;
            if (Objects.equals(target.getIdentifier(), identifier)
                    && Objects.equals(target.getNamespace(), namespace)) {
                return (Request) requests.elementAt(i);
            }
        }
        return null;
    }
}
