/*
 * Records a named group's name, scope, node tree and handle.
 */
package app.metadata;

import app.api.ElementInfo;

/** A named group of nodes (kind 6). */
public class SymbolRef implements ElementInfo {

    public String name;
    public String scope;
    public NodeInfo info;
    public Handle handle;

    public short getKind() {
        return 6;
    }
}
