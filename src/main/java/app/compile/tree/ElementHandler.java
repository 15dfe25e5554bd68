/*
 * Compiles an element declaration that refers to an existing selection by qualified name, but only
 * when BuildConstants.mode is 0. It reads the name and qualified-name arguments and resolves the
 * qualified name through the factory. The resolved Selection is wrapped in a SelectionReference,
 * whose content is compiled with the inherited compile. The reference is added to the scope only
 * when its unit count matches the referenced selection's. Every mode-0 exit releases the argument
 * array it read.
 */
package app.compile.tree;

import app.api.dom.Element;
import app.metadata.Scope;
import app.metadata.SelectionHandlerHost;
import app.core.xml.compile.metadata.model.Content;
import app.core.xml.compile.metadata.model.Selection;
import app.core.xml.compile.metadata.model.SelectionReference;
import app.core.xml.types.QualifiedName;

class ElementHandler extends ContentHandler {

    public ElementHandler(Factory factory, BuildConstants constants) {
        super(factory, constants);
    }

    void compileElement(Element element, SelectionHandlerHost targetScope, ScopeRef ctx, Scope scope) {
        int mode = BuildConstants.mode;
        Object[] args = reader.read(element, false, ctx);
        String name = (String) args[BuildConstants.nameIndex];
        Object value = name;
        if (mode == 0) {
            // A missing name is reported and ends compilation before the qualified-name argument
            // is read.
            if (value == null) {
                reportError(unscrambleElementText(""), new Object[]{}, element);
                reader.release(args, ctx);
                return;
            }
            value = args[BuildConstants.elementIndex];
        }
        QualifiedName elem = (QualifiedName) value;
        if (mode == 0) {
            if (elem != null) {
                Selection selection = null;
                // A null result from resolve ends the method without a report from this method.
                Content result = (Content) factory.resolve(ctx, 5, elem, element);
                if (result != null) {
                    // Only kinds 1 and 3 are accepted, which are the two kind codes
                    // AttributeHandler gives a Selection. Any other kind is reported and leaves
                    // selection null.
                    if (result.getKind() != 1) {
                        if (result.getKind() != 3) {
                            reportError(unscrambleElementText(""), new Object[]{}, element);
                        } else {
                            selection = (Selection) result;
                        }
                    } else {
                        selection = (Selection) result;
                    }
                }

                if (selection == null) {
                    reader.release(args, ctx);
                    return;
                }

                // The reference takes this element's name and target symbol but points at the
                // resolved selection.
                Content built = new SelectionReference(ctx.namespace, name, targetScope.symbol, selection);
                compile(built, element, ctx, args);

                // The reference must have as many units as its selection. For example, a selection
                // with 2 units and a reference that compiled 3 units is reported and not added to
                // the scope.
                if (selection.getUnitCount() == built.getUnitCount()) {
                    scope.add(targetScope, built);
                    reader.release(args, ctx);
                    return;
                }
                reportError(unscrambleElementText(""), new Object[]{}, element);
                reader.release(args, ctx);
                return;
            }
            // A missing qualified-name argument is reported here.
            reportError(unscrambleElementText(""), new Object[]{}, element);
            reader.release(args, ctx);
        }
    }

    // XOR-decodes a string with a five-value rotating key
    private static String unscrambleElementText(String raw) {
        if (raw.isEmpty()) return raw;
        char[] buf = raw.toCharArray();
        int len = buf.length;
        boolean outerGuard = (len > 1);
        int idx = 0;
        boolean outerLoop = outerGuard;
        // As in the other handlers, each outer pass XORs the character at idx with the key for idx
        // mod 5 and stops once idx reaches the length.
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
                    case 0: k = 87; break;
                    case 1: k = 121; break;
                    case 2: k = 61; break;
                    case 3: k = 21; break;
                    default: k = 50; break;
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
