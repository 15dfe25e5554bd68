/*
 * Compiles an attribute declaration element into a Selection and registers it in a scope, but only
 * when BuildConstants.mode is 0. It reads the element's arguments and builds the Selection with a
 * kind code chosen by the element's label. The inherited content compilation then attaches its
 * blocks, header and units, and the Selection is added to the scope. The argument array from the
 * reader is released on both mode-0 exits.
 */
package app.compile.tree;

import app.api.dom.Element;
import app.metadata.Names;
import app.metadata.Scope;
import app.metadata.SelectionHandlerHost;
import app.core.xml.compile.metadata.model.Selection;
import app.strings.NodeQueries;

class AttributeHandler extends ContentHandler {

    public AttributeHandler(Factory factory, BuildConstants constants) {
        super(factory, constants);
    }

    /**
     * If the name argument is missing, an error is reported against the element and nothing is
     * added to the scope.
     */
    void compileAttribute(Element element, SelectionHandlerHost targetScope, ScopeRef ctx, Scope scope) {
        Object[] args = reader.read(element, false, ctx);
        String name = (String) args[BuildConstants.nameIndex];
        if (BuildConstants.mode == 0) {
            if (name != null) {
                Selection attribute;
                // Elements with the type label get kind 3 and all others get kind 1.
                // ElementHandler accepts exactly these two kinds when it resolves a referenced
                // selection.
                if (NodeQueries.getLabel(element).equals(Names.TYPE_LABEL)) {
                    attribute = new Selection(ctx.namespace, name, targetScope.symbol, (short) 3);
                } else {
                    attribute = new Selection(ctx.namespace, name, targetScope.symbol, (short) 1);
                }

                // scope.add runs after compile returns, whether or not compile reported errors
                // along the way.
                compile(attribute, element, ctx, args);
                scope.add(targetScope, attribute);
                reader.release(args, ctx);
                return;
            }
            reportError(unscrambleAttributeText(""), new Object[]{}, element);
            reader.release(args, ctx);
        }
    }

    // XOR-decodes a string with a five-value rotating key
    private static String unscrambleAttributeText(String raw) {
        if (raw.isEmpty()) return raw;
        char[] buf = raw.toCharArray();
        int len = buf.length;
        boolean outerGuard = (len > 1);
        int idx = 0;
        boolean outerLoop = outerGuard;
        // Each outer pass XORs the character at idx with the key picked by idx mod 5, then returns
        // once idx reaches the length; for example, index 6 takes the case-1 key.
        while (true) {
            if (outerLoop) {
                if (idx >= len) {
                    return new String(buf);
                }
                outerLoop = false;
                continue;
            }
            char[] str = buf;
            int i = idx;
            while (true) {
                char c = str[i];
                int k;
                switch (idx % 5) {
                    case 0: k = 50; break;
                    case 1: k = 29; break;
                    case 2: k = 40; break;
                    case 3: k = 4; break;
                    default: k = 10; break;
                }
                str[i] = (char) (c ^ k);
                idx++;
                if (len != 0) {
                    outerLoop = true;
                    break;
                }
                str = buf;
                i = len;
            }
        }
    }
}
