/*
 * Builds the tree node for a chain, cached or plain group element. Each builder reads the
 * element's captured attributes from reader, skips an optional leading handle child, builds the
 * remaining children and pushes them onto the shared ValueStack between state.mark() and
 * state.pop(). That segment is wrapped in a NodeInfo of kind 103, 101 or 102 inside a kind-3 Node
 * carrying the element's start and end positions. The Node then goes with the parent element and
 * line value to the five-argument buildNodes. Cached and plain groups nest by recursion, and the
 * capture is released before each build returns.
 */
package app.compile.tree;

import app.xml.dom.Element;
import app.dom.TreeNode;
import app.metadata.Binding;
import app.metadata.Handle;
import app.metadata.Names;
import app.metadata.Node;
import app.metadata.NodeInfo;
import app.metadata.Scope;
import app.metadata.values.Source;
import app.strings.NodeQueries;

abstract class AbstractChainBuilder extends AbstractStage {

    /**
     * Holds the children of the group being built; nested groups reuse this same stack, so each
     * build marks before its first push and pops before returning.
     */
    ValueStack state = new ValueStack();

    AbstractChainBuilder(Factory factory, BuildConstants consts) {
        super(factory, consts);
    }

    /**
     * Only ELEMENT children are accepted here, each built with a fixed 1 as fourth argument;
     * minArgc reaches only the final buildNodes call.
     */
    Node buildChain(Element element, ScopeRef scopeRef, Scope scope, int minArgc, Binding binding) {
        Object[] capture = reader.read(element, false, scopeRef);
        Element el = NodeQueries.firstElement((TreeNode) element);

        Handle handle = null;
        // A handle is recognised only as the first child, so a later handle child falls to the
        // error branch.
        if (el != null && NodeQueries.getLabel(el).equals(Names.HANDLE)) {
            handle = parseHandle(el, capture, false, scopeRef);
            el = NodeQueries.nextElement(el);
        }

        Node head = null;

        // Opens the segment that span() and pop() read below; it must follow the handle and
        // precede any push.
        state.mark();

        for (; el != null; el = NodeQueries.nextElement(el)) {

            Node corres = null;

            if (NodeQueries.getLabel(el).equals(Names.ELEMENT)) {
                corres = factory.elementBuilder.buildElement(el, scopeRef, scope, 1, binding);
            } else {
                reportError(decodeString(""), new Object[]{decodeString(""), decodeString(""), NodeQueries.getLabel(el)}, el);
            }
            if (corres != null) {
                state.push(corres);
            }
        }

        NodeInfo info = new NodeInfo();
        // The source and target give the node's range: from 4 and to 9 give startPos 4 and endPos
        // 9.
        Source from = (Source) capture[BuildConstants.sourceArg],
                to = (Source) capture[BuildConstants.targetArg];
        Long indents = (Long) capture[BuildConstants.lineArg];
        info.kind = (short) 103;
        info.spanNodes = state.span();
        info.popNodes = state.pop();
        info.handle = handle;
        Node symbol = new Node();
        symbol.kind = 3;
        symbol.startPos = from.intValue();
        symbol.endPos = to.intValue();
        symbol.info = info;

        // The parent element is passed on, not this one.
        head = buildNodes(symbol, Names.CHAIN, (Element) element.getParent(), minArgc, indents);
        reader.release(capture, scopeRef);
        return head;
    }

    /**
     * Differs from buildCached only in the flag, which gives kind 102 instead of 101 and
     * Names.PLAIN instead of Names.CACHED.
     */
    Node buildPlain(Element element, ScopeRef scopeRef, Scope scope, int minArgc, Binding binding) {
        return buildNodes(element, scopeRef, scope, minArgc, false, binding);
    }

    Node buildCached(Element element, ScopeRef scopeRef, Scope scope, int minArgc, Binding binding) {
        return buildNodes(element, scopeRef, scope, minArgc, true, binding);
    }

    private Node buildNodes(Element element, ScopeRef scopeRef, Scope scope, int minArgc,
                            boolean cacheargs, Binding binding) {
        Object[] capture = reader.read(element, false, scopeRef);
        Element el = NodeQueries.firstElement((TreeNode) element);

        Handle handle = null;
        if (el != null && NodeQueries.getLabel(el).equals(Names.HANDLE)) {
            handle = parseHandle(el, capture, false, scopeRef);
            el = NodeQueries.nextElement(el);
        }

        Node head = null;

        state.mark();

        for (; el != null; el = NodeQueries.nextElement(el)) {
            String label = NodeQueries.getLabel(el);
            Node corres = null;
            if (label.equals(Names.ELEMENT)) {
                corres = factory.elementBuilder.buildElement(el, scopeRef, scope, 0, binding);
            } else if (label.equals(Names.SYMBOL)) {
                corres = factory.symbolBuilder.buildSymbol(el, scopeRef, scope);
                // A symbol whose info is a chain is reported, and continue skips the push, so it
                // leaves nothing in the segment.
                if (isFlagged(corres)) {
                    reportError(decodeString(""), null, el);
                    continue;
                }
            } else if (label.equals(Names.CACHED)) {
                // The nested call marks and pops its own segment before returning, so only its
                // result node is pushed here.
                corres = buildCached(el, scopeRef, scope, 0, binding);
            } else if (label.equals(Names.PLAIN)) {
                corres = buildPlain(el, scopeRef, scope, 0, binding);
            } else if (label.equals(Names.LINK)) {
                corres = factory.linkBuilder.build(el, scopeRef, scope);
            } else if (cacheargs) {
                reportError(decodeString(""),
                        new Object[]{decodeString(""),
                                decodeString(""), NodeQueries.getLabel(el)}, el);
            } else {
                reportError(decodeString(""), new Object[]{decodeString(""),
                        decodeString(""), NodeQueries.getLabel(el)}, el);
            }
            if (corres != null) {
                state.push(corres);
            }
        }

        NodeInfo info = new NodeInfo();
        Source from = (Source) capture[BuildConstants.sourceArg],
                to = (Source) capture[BuildConstants.targetArg];
        Long indents = (Long) capture[BuildConstants.lineArg];
        info.kind = (short) (cacheargs ? 101 : 102);
        info.spanNodes = state.span();
        info.popNodes = state.pop();
        info.handle = handle;
        Node symbol = new Node();
        symbol.kind = 3;
        symbol.startPos = from.intValue();
        symbol.endPos = to.intValue();
        symbol.info = info;

        head = buildNodes(symbol, cacheargs ? Names.CACHED : Names.PLAIN, (Element) element.getParent(), minArgc, indents);
        reader.release(capture, scopeRef);
        return head;
    }

    // true only for a kind-3 node whose info is a chain (kind 103)
    protected boolean isFlagged(Node node) {
        // A null node, as buildSymbol returns for unresolved symbols, is not flagged.
        if (node == null || node.kind != 3) {
            return false;
        }
        return ((NodeInfo) node.info).kind == 103;
    }

    // string literals are stored XOR-masked with a rotating five-value key
    private static String decodeString(String s) {
        // Keeps the do-while, which runs at least once, from indexing an empty array.
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}
