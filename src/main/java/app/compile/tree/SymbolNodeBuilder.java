/*
 * Builds symbol nodes for the tree. buildSymbol turns a symbol reference into a kind-3 Node that
 * shares the resolved SymbolRef's NodeInfo. resolveSymbol defines a SymbolRef from a named element
 * whose single content child is a chain, cached or plain group built by the inherited builder
 * methods. The NodeInfo from those builders is kept on the SymbolRef, so later reference nodes
 * carry it and isFlagged can recognise a chain definition. Each method releases its capture before
 * returning.
 */
package app.compile.tree;

import app.base.Descriptor;
import app.xml.dom.Element;
import app.dom.TreeNode;
import app.metadata.Handle;
import app.metadata.Names;
import app.metadata.Node;
import app.metadata.NodeInfo;
import app.metadata.Scope;
import app.metadata.SymbolRef;
import app.metadata.values.Source;
import app.strings.Keys;
import app.strings.NodeQueries;

class SymbolNodeBuilder extends AbstractChainBuilder {

    SymbolNodeBuilder(Factory factory, BuildConstants consts) {
        super(factory, consts);
    }

    Node buildSymbol(Element element, ScopeRef scopeRef, Scope scope) {
        Object[] capture = reader.read(element, false, scopeRef);

        Descriptor descriptor = (Descriptor) capture[BuildConstants.descriptorArg];
        Source from = (Source) capture[BuildConstants.sourceArg],
                to = (Source) capture[BuildConstants.targetArg];

        SymbolRef symbolRef = null;
        // A missing descriptor is reported, but the children are still checked before null is
        // returned.
        if (descriptor == null) {
            reportError(decodeString2(""), new Object[]{}, element);
        } else {
            symbolRef = (SymbolRef) factory.resolve(scopeRef, 4, descriptor, element);
        }
        Element el = NodeQueries.firstElement((TreeNode) element);

        if (el != null && NodeQueries.getLabel(el).equals(Names.HANDLE)) {
            parseHandle(el, capture, false, scopeRef);
            el = NodeQueries.nextElement(el);
        }

        // Any child after the optional handle is unexpected; the report points at the symbol
        // element itself.
        if (el != null) {
            reportError(decodeString2(""),
                    new Object[]{}, element);
        }

        Node head = null;

        int startPos = from.intValue();
        int endPos = to.intValue();

        if (symbolRef == null) {
            reader.release(capture, scopeRef);
            return head;
        }

        // No node is made when the definition has no NodeInfo or both positions are 0: from 0 to 0
        // returns null, while from 0 to 5 yields a node spanning 0 to 5.
        if (symbolRef.info == null || (startPos == 0 && endPos == 0)) {
            reader.release(capture, scopeRef);
            return head;
        }

        // Uses the factory's pool when one is set, otherwise allocates directly.
        head = factory.nodePool == null ? new Node() : factory.nodePool.newNode();
        head.kind = 3;
        // The NodeInfo is the SymbolRef's own object, so its kind decides whether isFlagged
        // rejects this node inside a group.
        head.info = symbolRef.info;
        head.startPos = startPos;
        head.endPos = endPos;

        reader.release(capture, scopeRef);
        return head;
    }

    SymbolRef resolveSymbol(Element element, ScopeRef scopeRef, Scope scope) {
        Object[] capture = reader.read(element, true, scopeRef);

        String name = (String) capture[BuildConstants.nameArg];
        // A missing name is reported but parsing goes on, so the content is still checked; no
        // SymbolRef is created without a name.
        if (name == null) {
            reportError(decodeString2(""), new Object[]{}, element);
        }
        SymbolRef symbolRef = null;
        Element el = NodeQueries.firstElement((TreeNode) element);

        if (el == null) {
            reportError(decodeString2(""),
                    new Object[]{}, element);
        } else {
            String label = el.getName();

            Handle handle = null;
            if (label.equals(Names.HANDLE)) {
                // The handle is parsed with true here, unlike in the other builders.
                handle = parseHandle(el, capture, true, scopeRef);
                el = NodeQueries.nextElement(el);
                if (el != null) {
                    label = el.getName();
                }
            }

            Node node = null;
            if (el == null) {
                reportError(decodeString2(""),
                        new Object[]{}, element);
            } else if (label.equals(Names.CHAIN)) {
                // Every group kind is built with minArgc 4 and no binding.
                node = buildChain(el, scopeRef, scope, 4, null);
            } else if (label.equals(Names.CACHED)) {
                node = buildCached(el, scopeRef, scope, 4, null);
            } else if (label.equals(Names.PLAIN)) {
                node = buildPlain(el, scopeRef, scope, 4, null);
            } else {
                reportError(decodeString2(""),
                        new Object[]{}, el);
            }

            // only one content element may follow the handle
            if (el != null && NodeQueries.nextElement(el) != null) {
                reportError(decodeString2(""),
                        new Object[]{}, NodeQueries.nextElement(el));
            }
            if (name != null) {
                symbolRef = new SymbolRef();
                symbolRef.name = name;
                symbolRef.scope = scopeRef.namespace;
                // info stays null when no content node was built, which makes buildSymbol return
                // null for references to this symbol.
                if (node != null)
                    symbolRef.info = (NodeInfo) node.info;
                symbolRef.handle = handle;
                scope.add(symbolRef);
            }
        }
        if (symbolRef != null) {
            // The new SymbolRef is already in scope here; a previous definition found under the
            // same name and namespace is passed with it and the element's location to
            // reportDuplicate.
            Object prev = factory.lookup(4, new Descriptor(Keys.DEFAULT, name, name, scopeRef.namespace), scopeRef, element);
            if (prev != null) {
                scope.reportDuplicate(symbolRef, (SymbolRef) prev, factory.locate(element));
            }
            // Both branches release the capture, so neither outcome returns with it still held.
            reader.release(capture, scopeRef);
        } else {
            reader.release(capture, scopeRef);
        }

        return symbolRef;
    }

    // string literals are stored XOR-masked with a rotating five-value key
    private static String decodeString2(String s) {
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}
