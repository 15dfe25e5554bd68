/*
 * Plain record of a group, filled in and read by the grammar code.
 */
package app.metadata;

/** A group of nodes: its kind (101 a choice, 102 a sequence, 103 a chain), its nodes and its handle. */
public class NodeInfo {

    public short kind;
    public int spanNodes;
    public Node[] popNodes;
    public Handle handle;
}
