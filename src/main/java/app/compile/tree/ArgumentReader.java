package app.compile.tree;

import app.core.xml.types.QualifiedName;
import app.dom.Element2;
import app.dom.NodeList;
import app.metadata.Names;
import app.metadata.values.Source;

import java.util.Stack;

/**
 * Reads the attributes of a grammar's element into an array by index (see {@link BuildConstants}):
 * texts as they are, names as {@link QualifiedName}s, numbers as {@link Source}s and flags as Booleans.
 * A number or a flag that is not written, or can't be read, takes its default. Only digits are read as
 * numbers: the words that a grammar may write instead are hidden strings in this build.
 */
public class ArgumentReader extends BuildConstants {

    private static final int TEXT = 0, NAME = 1, NUMBER = 2, FLAG = 3;

    /** The attribute that each index reads. */
    private static final String[] ATTRIBUTES = new String[COUNT];
    private static final int[] KINDS = new int[COUNT];
    private static final Object[] DEFAULTS = new Object[COUNT];

    static {
        define(nameArg, Names.CODE_REF_ATTR, TEXT, null);
        define(descriptorArg, Names.LINK_ATTR, NAME, null);
        define(sourceArg, Names.CODE_ATTR, NUMBER, new Source(1));
        define(targetArg, Names.MAX_ATTR, NUMBER, new Source(1));
        define(elementIndex, Names.REFER_ATTR, NAME, null);
        define(valueIndex, Names.PATH_ATTR, TEXT, null);
        define(typeArg, Names.TYPE_ATTR, NAME, null);
        define(defaultArg, Names.DEFAULT_ATTR, TEXT, null);
        define(fixedArg, Names.FIXED_ATTR, TEXT, null);
        define(useArg, Names.USE_ATTR, NUMBER, new Source(0));
        define(formArg, Names.FORM_ATTR, NUMBER, null);
        define(blockArg, Names.BLOCK_ATTR, NUMBER, null);
        define(finalArg, Names.FINAL_ATTR, NUMBER, null);
        define(abstractArg, Names.ABSTRACT_ATTR, FLAG, Boolean.FALSE);
        define(nillableArg, Names.NILLABLE_ATTR, FLAG, Boolean.FALSE);
        define(groupArg, Names.GROUP_ATTR, NAME, null);
        define(publicArg, Names.PUBLIC_ATTR, TEXT, null);
        define(systemArg, Names.SYSTEM_ATTR, TEXT, null);
    }

    private static void define(int index, String attribute, int kind, Object value) {
        ATTRIBUTES[index] = attribute;
        KINDS[index] = kind;
        DEFAULTS[index] = value;
    }

    private final Stack free = new Stack();

    public Object[] read(Element2 element, boolean global, ScopeRef scopeRef) {
        Object[] values = free.isEmpty() ? new Object[COUNT] : (Object[]) free.pop();
        NodeList attributes = element.getAttributes();
        long defaulted = 0;
        for (int i = 0; i < COUNT; i++) {
            if (i == lineArg) {
                continue;
            }
            String text = find(attributes, ATTRIBUTES[i]);
            Object value = text == null ? null : convert(KINDS[i], text, scopeRef);
            if (value == null && DEFAULTS[i] != null) {
                value = DEFAULTS[i];
                defaulted |= 1L << i;
            }
            values[i] = value;
        }
        values[lineArg] = Long.valueOf(defaulted);
        return values;
    }

    public void release(Object[] values, ScopeRef scopeRef) {
        for (int i = 0; i < values.length; i++) {
            values[i] = null;
        }
        free.push(values);
    }

    private static String find(NodeList attributes, String name) {
        for (int i = 0; i < attributes.getLength(); i++) {
            Element2 attribute = attributes.item(i);
            if (name.equals(attribute.getNodeName())) {
                return attribute.getNodeValue();
            }
        }
        return null;
    }

    private static Object convert(int kind, String text, ScopeRef scopeRef) {
        switch (kind) {
            case NAME:
                return name(text.trim(), scopeRef);
            case NUMBER:
                try {
                    return new Source(Integer.parseInt(text.trim()));
                } catch (NumberFormatException e) {
                    return null;
                }
            case FLAG:
                return Boolean.valueOf(text.trim());
            default:
                return text;
        }
    }

    /** A prefixed name takes the namespace that the scope's context gives its prefix; a plain one the scope's. */
    private static QualifiedName name(String text, ScopeRef scopeRef) {
        int colon = text.indexOf(':');
        String prefix = colon < 0 ? "" : text.substring(0, colon);
        String uri = colon < 0 ? scopeRef.namespace : (String) scopeRef.pathContext.get(prefix);
        return new QualifiedName(prefix, text.substring(colon + 1), text, uri);
    }
}
