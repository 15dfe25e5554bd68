package app.compile.tree;

import app.dom.Element2;
import app.metadata.BindingResolver;
import app.metadata.BlockRef;
import app.metadata.Binding;
import app.metadata.Handle;
import app.metadata.Names;
import app.metadata.Node;
import app.metadata.Request;
import app.metadata.Scope;
import app.model.DataModel;
import app.strings.NodeQueries;
import app.strings.TextSource;
import app.xml.dom.Element;

/**
 * A stage of the grammar compiler: it reads elements through the argument reader, finds declarations and
 * reports errors through the factory, and shares the handle, occurrence and block steps.
 */
public abstract class AbstractStage {

    protected final Factory factory;
    protected final BuildConstants reader;
    protected final SymbolTable symbols;
    protected final BindingResolver lookupContext = new BindingResolver();

    protected AbstractStage(Factory factory, BuildConstants reader) {
        this.factory = factory;
        this.reader = reader;
        this.symbols = factory.symbols;
    }

    protected void reportError(String key, Object[] args, Element2 where) {
        factory.reportError(key, args, where);
    }

    /** A handle: the text of its element. */
    protected Handle parseHandle(Element2 element, Object[] parentArgs, boolean global, ScopeRef scopeRef) {
        return new Handle(NodeQueries.getTextContent(element));
    }

    /**
     * Checks how often a node may occur (startPos to endPos; endPos -1 is no bound): a lower bound above the
     * upper one is an error, and a node that may occur 0 times at most is dropped (null).
     */
    protected Node buildNodes(Node node, String label, Element2 parent, int context, Long defaulted) {
        if (node.endPos != -1 && node.startPos > node.endPos) {
            reportError("occurrence-bounds", new Object[]{label, Integer.valueOf(node.startPos),
                    Integer.valueOf(node.endPos)}, parent);
        }
        if (node.endPos == 0) {
            return null;
        }
        return node;
    }

    /**
     * Reads the uses of targets and of other blocks into a block, from el on; returns the first element that
     * is neither. binding is the model that holds the block, or null.
     */
    protected Element buildCore(Element2 el, BlockRef block, ScopeRef scopeRef, Scope scope, Binding binding) {
        Element current = (Element) el;
        for (; current != null; current = NodeQueries.nextElement(current)) {
            String label = NodeQueries.getLabel(current);
            if (label.equals(Names.SESSION_TAG)) {
                Request request = factory.buildRequest(current, scopeRef, scope, binding);
                if (request != null) {
                    block.add(request);
                }
            } else if (label.equals(Names.BLOCK_TAG)) {
                BlockRef used = factory.blockBuilder.buildBlock(current, scopeRef, scope);
                if (used != null) {
                    for (int i = 0; i < used.requests.size(); i++) {
                        block.add((Request) used.requests.elementAt(i));
                    }
                }
            } else {
                break;
            }
        }
        return current;
    }

    /** The grammar language's id rules are hidden with its names: there is nothing to check here. */
    protected void checkId(String id, DataModel model, Element2 where) {
    }

    /** Called when the factory starts reading a source; a stage that defers work notes it. */
    void markStarted(TextSource source) {
    }
}
