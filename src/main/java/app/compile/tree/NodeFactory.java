/*
 * Each call constructs a new object with its no-argument constructor, so nothing is pooled or
 * shared between callers.
 */
package app.compile.tree;

import app.metadata.Node;
import app.metadata.Request;
import app.metadata.SelectionHandlerHost;
import app.metadata.Target;

/** Creates the declarations and nodes that the stages fill in. */
public class NodeFactory {

    public Node newNode() {
        return new Node();
    }

    public SelectionHandlerHost newHost() {
        return new SelectionHandlerHost();
    }

    public Target newTarget() {
        return new Target();
    }

    public Request newRequest() {
        return new Request();
    }
}
