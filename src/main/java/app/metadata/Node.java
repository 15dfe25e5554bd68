/*
 * Plain data node of a content model; its users fill it in and read it.
 */
package app.metadata;

/**
 * A node of a content model: its kind (1 an element, 2 a link, 3 a group whose info is a {@link NodeInfo}),
 * what it stands for, and how often it may occur (from startPos to endPos times, -1 for no bound).
 */
public class Node {

    public short kind;
    public Object info;
    /**
     * The defaults of 1 and 1 mean that a new node occurs exactly once until its bounds are set.
     */
    public int startPos = 1;
    public int endPos = 1;
}
