/*
 * Compiles the body of a declaring element into a Content model. The expected children are an
 * optional leading block, then a header element whose value argument holds a header path, then
 * sibling unit elements whose value arguments hold unit paths. Each header or unit element may
 * itself contain one block child. Paths are parsed by HeaderPath and UnitPath against the shared
 * symbols and the context's path context, and a parse failure is reported by its key.
 * AttributeHandler and ElementHandler extend this class and call compile on the Content they
 * build.
 */
package app.compile.tree;

import app.api.dom.Element;
import app.api.dom.XmlNode;
import app.metadata.Names;
import app.core.xml.compile.metadata.model.Content;
import app.core.xml.compile.metadata.model.Header;
import app.core.xml.compile.metadata.model.HeaderPath;
import app.core.xml.compile.metadata.model.Unit;
import app.core.xml.compile.metadata.model.UnitPath;
import app.core.xml.compile.parse.PathException;
import app.strings.NodeQueries;

class ContentHandler extends AbstractStage {

    public ContentHandler(Factory factory, BuildConstants constants) {
        super(factory, constants);
    }

    /**
     * outerArgs were read from block by the caller, which also releases them; here they are only
     * passed to parseHandle for a leading block.
     */
    void compile(Content content, Element block, ScopeRef ctx, Object[] outerArgs) {
        int mode = BuildConstants.mode;
        Element current = NodeQueries.firstElement((XmlNode) block);
        if (mode == 0) {
            // An element with no child elements cannot hold the required header, so compilation
            // stops here.
            if (current == null) {
                reportError(unscramble(""), new Object[]{}, block);
                return;
            }
            // A leading block is consumed, and current moves to the next sibling, which must be
            // the header.
            if (NodeQueries.getLabel(current).equals(Names.BLOCK_LABEL)) {
                content.addBlock(parseHandle(current, outerArgs, false, ctx));
                current = NodeQueries.nextElement(current);
            }
        }
        if (current == null) {
            reportError(unscramble(""), new Object[]{}, block);
            return;
        }
        Object[] headerAttrs = reader.read(current, false, ctx);
        Object value = current;
        if (mode == 0) {
            // A wrong label is reported, but processing continues so that later problems are
            // reported too.
            if (!NodeQueries.getLabel(current).equals(Names.OPEN_LABEL)) {
                reportError(unscramble(""), new Object[]{}, current);
            }
            // The header may hold at most one child, and that child must be a block. A non-block
            // child is reported, and so is any second child.
            Element child = NodeQueries.firstElement((XmlNode) current);
            if (child != null) {
                if (NodeQueries.getLabel(child).equals(Names.BLOCK_LABEL)) {
                    content.addBlock(parseHandle(child, headerAttrs, false, ctx));
                    child = NodeQueries.nextElement(child);
                } else {
                    reportError(unscramble(""), new Object[]{}, child);
                }
                if (child != null) {
                    reportError(unscramble(""), new Object[]{}, child);
                }
            }
            value = headerAttrs[BuildConstants.valueIndex];
        }
        String headerSource = (String) value;
        if (mode == 0) {
            if (headerSource == null) {
                reportError(unscramble(""), new Object[]{}, current);
                return;
            }
            // Surrounding whitespace is trimmed before parsing, so the source " a " is parsed as
            // "a".
            headerSource = headerSource.trim();
        }
        // If the header fails to parse, its key is reported and the method returns before any unit
        // is added.
        try {
            HeaderPath headerParser = new HeaderPath(headerSource, symbols, ctx.pathContext);
            content.setHeader(new Header(headerParser, content));
        } catch (PathException parseError) {
            reportError(parseError.getKey(), new Object[]{}, current);
            reader.release(headerAttrs, ctx);
            return;
        }
        reader.release(headerAttrs, ctx);
        // Units are the header's following siblings. A header with no sibling is reported, and the
        // loop below then does not run.
        Element unitOpen = NodeQueries.nextElement(current);
        if (unitOpen == null) {
            reportError(unscramble(""), new Object[]{}, current);
        }
        // Every remaining sibling is treated as a unit. A wrong label is reported, but the element
        // is still parsed, and a first child that is not a block is reported.
        while (unitOpen != null) {
            Object[] unitAttrs = reader.read(unitOpen, false, ctx);
            if (!NodeQueries.getLabel(unitOpen).equals(Names.UNIT_LABEL)) {
                reportError(unscramble(""), new Object[]{}, unitOpen);
            }
            Element child = NodeQueries.firstElement((XmlNode) unitOpen);
            if (child != null && NodeQueries.getLabel(child).equals(Names.BLOCK_LABEL)) {
                content.addBlock(parseHandle(child, unitAttrs, false, ctx));
                child = NodeQueries.nextElement(child);
            }
            if (child != null) {
                reportError(unscramble(""), new Object[]{}, child);
            }
            // A missing unit value ends the whole content, so any later units are skipped.
            String unitSource = (String) unitAttrs[BuildConstants.valueIndex];
            if (unitSource == null) {
                reportError(unscramble(""), new Object[]{}, unitOpen);
                return;
            }
            unitSource = unitSource.trim();
            try {
                UnitPath unitParser = new UnitPath(unitSource, symbols, ctx.pathContext);
                content.addUnit(new Unit(unitParser, content));
            } catch (PathException unitError) {
                reportError(unitError.getKey(), new Object[]{}, unitOpen);
                reader.release(unitAttrs, ctx);
                return;
            }
            unitOpen = NodeQueries.nextElement(unitOpen);
            reader.release(unitAttrs, ctx);
        }
    }

    // XOR-decodes a string with a five-value rotating key
    private static String unscramble(String source) {
        if (source.isEmpty()) return source;
        char[] buffer = source.toCharArray();
        int length = buffer.length;
        boolean outerGuard = (length > 1);
        int idx = 0;
        boolean outerLoop = outerGuard;
        while (true) {
            if (outerLoop) {
                if (idx >= length) {
                    return new String(buffer);
                }
                outerLoop = false;
                continue;
            }
            char[] buf = buffer;
            int i = idx;
            while (true) {
                char c = buf[i];
                int key;
                switch (idx % 5) {
                    case 0: key = 3; break;
                    case 1: key = 49; break;
                    case 2: key = 52; break;
                    case 3: key = 31; break;
                    default: key = 33; break;
                }
                buf[i] = (char) (c ^ key);
                idx++;
                if (length != 0) {
                    outerLoop = true;
                    break;
                }
                buf = buffer;
                i = length;
            }
        }
    }
}
