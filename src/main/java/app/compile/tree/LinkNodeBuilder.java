/*
 * Turns a link element into one kind-2 Node. It reads the element's arguments and takes the node
 * from the factory's pool when there is one. It stores the grammar namespace in info and the two
 * positions from the Source arguments. It accepts only an optional handle child, then passes the
 * node to buildNodes with the parent element and the line argument.
 */
package app.compile.tree;

import app.dom.Element2;
import app.metadata.Names;
import app.metadata.Node;
import app.metadata.Scope;
import app.metadata.values.Source;
import app.strings.NodeQueries;
import app.xml.dom.Element;

/** Builds a link node: a node of a content model (kind 2) that admits any element of its grammar's namespace. */
class LinkNodeBuilder extends AbstractStage {

    LinkNodeBuilder(Factory factory, BuildConstants reader) {
        super(factory, reader);
    }

    Node build(Element element, ScopeRef scopeRef, Scope scope) {
        Object[] args = reader.read(element, false, scopeRef);
        Node node = factory.nodePool == null ? new Node() : factory.nodePool.newNode();
        node.kind = 2;
        node.info = scopeRef.namespace;
        node.startPos = ((Source) args[BuildConstants.sourceArg]).intValue();
        node.endPos = ((Source) args[BuildConstants.targetArg]).intValue();
        // Only the first element child may be the handle; once it is parsed, no further element
        // child is allowed.
        Element child = NodeQueries.firstElement(element);
        if (child != null && NodeQueries.getLabel(child).equals(Names.HANDLE)) {
            parseHandle(child, args, false, scopeRef);
            child = NodeQueries.nextElement(child);
        }
        if (child != null) {
            // Only the first unexpected child is reported, and building still goes on.
            reportError("link-content", new Object[]{NodeQueries.getLabel(child)}, child);
        }
        Node result = buildNodes(node, Names.LINK, element.getParent(), 0,
                (Long) args[BuildConstants.lineArg]);
        // The arguments go back to the reader only after buildNodes, which still reads the line
        // from them.
        reader.release(args, scopeRef);
        return result;
    }
}
