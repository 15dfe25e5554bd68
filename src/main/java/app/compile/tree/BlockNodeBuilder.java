/*
 * Turns a block element into a BlockRef in two ways. buildBlock resolves a reference through the
 * factory from the element's descriptor. resolveBlock defines a new block from its name, fills it
 * with buildCore, checks it against a block already known under that name and adds it to the
 * scope. Both accept only an optional leading handle child before their content, and both release
 * the capture on every return path.
 */
package app.compile.tree;

import app.base.Descriptor;
import app.dom.Element;
import app.dom.TreeNode;
import app.metadata.BlockRef;
import app.metadata.Handle;
import app.metadata.Names;
import app.metadata.Scope;
import app.strings.Keys;
import app.strings.NodeQueries;

class BlockNodeBuilder extends AbstractStage {

    BlockNodeBuilder(Factory factory, BuildConstants consts) {
        super(factory, consts);
    }

    BlockRef buildBlock(Element element, ScopeRef scopeRef, Scope scope) {
        Object[] capture = reader.read(element, false, scopeRef);
        Descriptor descriptor = (Descriptor) capture[BuildConstants.descriptorArg];
        // Without a descriptor nothing can be resolved, so the capture is released here and null
        // returned.
        if (descriptor == null) {
            reportError(decodeString(""), new Object[]{}, element);
            reader.release(capture, scopeRef);
            return null;
        }
        BlockRef blockRef = (BlockRef) factory.resolve(scopeRef, 2, descriptor, element);
        Element el = NodeQueries.firstElement((TreeNode) element);

        // A block reference may hold nothing but a handle; only the first child after it is
        // reported, with the descriptor's info and the child's label.
        if (el != null) {
            if (NodeQueries.getLabel(el).equals(Names.HANDLE)) {
                parseHandle(el, capture, false, scopeRef);
                el = NodeQueries.nextElement(el);
            }
            if (el != null) {
                reportError(decodeString(""),
                        new Object[]{descriptor.info, decodeString(""), NodeQueries.getLabel(el)}, el);
            }
        }

        reader.release(capture, scopeRef);

        return blockRef;
    }

    BlockRef resolveBlock(Element element, ScopeRef scopeRef, Scope scope) {
        BlockRef blockRef = new BlockRef();
        Object[] capture = reader.read(element, true, scopeRef);
        String name = (String) capture[BuildConstants.nameArg];
        // A missing name is reported but replaced by a decoded default, so the block is still
        // built and added to the scope.
        if (name == null) {
            reportError(decodeString(""),
                    new Object[]{}, element);
            name = decodeString("");
        }
        blockRef.name = name;
        blockRef.scope = scopeRef.namespace;
        Element el = NodeQueries.firstElement((TreeNode) element);
        Handle handle = null;
        if (el != null && NodeQueries.getLabel(el).equals(Names.HANDLE)) {
            handle = parseHandle(el, capture, false, scopeRef);
            el = NodeQueries.nextElement(el);
        }
        // Any element buildCore hands back is reported as content the block could not take.
        Element rest = buildCore(el, blockRef, scopeRef, scope, null);
        if (rest != null) {
            reportError(decodeString(""),
                    new Object[]{name, decodeString(""), NodeQueries.getLabel(rest)}, rest);
        }
        // finish() runs before the conflict check, so findConflicts compares the completed block
        // with the earlier one.
        blockRef.finish();
        // The lookup uses the same kind 2 as buildBlock's resolve, keyed by the block's name and
        // namespace.
        BlockRef prev = (BlockRef) factory.lookup(2, new Descriptor(Keys.DEFAULT, name, name, scopeRef.namespace), scopeRef, element);
        if (prev != null) {
            Object[] args = blockRef.findConflicts(name, prev);
            if (args != null) {
                // findConflicts gives null when nothing conflicts; otherwise its last element is
                // the message key and the whole array the arguments, followed by a second report.
                reportError((String) args[args.length - 1], args, el);
                reportError(decodeString(""), new Object[]{}, el);
            }
        }

        blockRef.handle = handle;
        scope.add(blockRef);

        reader.release(capture, scopeRef);

        return blockRef;
    }

    // string literals are stored XOR-masked with a rotating five-value key
    private static String decodeString(String s) {
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }

}
