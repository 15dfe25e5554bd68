/*
 * Base data of a selection: a fixed namespace, name, owner name and kind, plus parts filled in
 * while compiling, namely one header path and growing lists of unit paths and handles.
 */
package app.core.xml.compile.metadata.model;

import app.metadata.Handle;

import java.util.Vector;

/**
 * A selection declared on a host: its kind (1 and 3 select, 2 refers to a selection), its name, the host's
 * name, the path (header) that picks the nodes and the paths (units) that pick their values.
 */
public abstract class Content {

    public final String namespace;
    public final String name;
    public final String ownerName;
    protected final short kind;
    protected Header header;
    /**
     * units and blocks keep insertion order. getUnitCount counts units only, never blocks.
     */
    protected final Vector units = new Vector();
    protected final Vector blocks = new Vector();

    protected Content(String namespace, String name, String ownerName, short kind) {
        this.namespace = namespace;
        this.name = name;
        this.ownerName = ownerName;
        this.kind = kind;
    }

    public short getKind() {
        return kind;
    }

    public void addBlock(Handle handle) {
        blocks.addElement(handle);
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void addUnit(Unit unit) {
        units.addElement(unit);
    }

    public int getUnitCount() {
        return units.size();
    }
}
