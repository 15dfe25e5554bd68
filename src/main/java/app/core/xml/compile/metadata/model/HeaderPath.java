/*
 * Parses the path text once, in the constructor, into arrays indexed by alternative. steps holds
 * each alternative's names, descendant marks a leading ".//" and attribute marks an "@" last step.
 * Every name goes through name(), which checks its syntax, looks up its prefix in the context and
 * passes the local part through the symbol table. Any fault ends parsing with a PathException key.
 */
package app.core.xml.compile.metadata.model;

import app.compile.tree.SymbolTable;
import app.core.xml.compile.parse.PathException;
import app.core.xml.types.QualifiedName;
import app.strings.NameTable;

import java.util.Vector;

/**
 * The path that picks the nodes of a selection: alternatives split by '|', each an optional ".//" (any
 * depth) and steps split by '/'; a step is "." (the node itself), a qualified name, "*" or "prefix:*".
 * A step of any name has a null info.
 */
public class HeaderPath {

    public final QualifiedName[][] steps;
    public final boolean[] descendant;
    public final boolean[] attribute;

    public HeaderPath(String source, SymbolTable symbols, NameTable context) throws PathException {
        this(source, symbols, context, false);
    }

    protected HeaderPath(String source, SymbolTable symbols, NameTable context, boolean attributes)
            throws PathException {
        // The -1 limit keeps empty pieces, so "a|", "a/" or an empty source yields an empty step,
        // and isName rejects it as path-name.
        String[] paths = source.split("\\|", -1);
        steps = new QualifiedName[paths.length][];
        descendant = new boolean[paths.length];
        attribute = new boolean[paths.length];
        for (int i = 0; i < paths.length; i++) {
            String path = paths[i].trim();
            if (path.startsWith(".//")) {
                descendant[i] = true;
                path = path.substring(3);
            }
            String[] parts = path.split("/", -1);
            Vector names = new Vector();
            for (int j = 0; j < parts.length; j++) {
                String step = parts[j].trim();
                // A "." step adds no name, so "." alone gives an empty step array. That is allowed
                // except after ".//", as in ".//.", which raises path-empty.
                if (step.equals(".")) {
                    continue;
                }
                if (step.startsWith("@")) {
                    if (!attributes || j != parts.length - 1) {
                        throw new PathException("path-attribute");
                    }
                    attribute[i] = true;
                    step = step.substring(1).trim();
                }
                names.addElement(name(step, symbols, context));
            }
            if (names.isEmpty() && descendant[i]) {
                throw new PathException("path-empty");
            }
            steps[i] = new QualifiedName[names.size()];
            names.copyInto(steps[i]);
        }
    }

    private static QualifiedName name(String step, SymbolTable symbols, NameTable context) throws PathException {
        int colon = step.indexOf(':');
        String prefix = colon < 0 ? "" : step.substring(0, colon);
        String local = step.substring(colon + 1);
        boolean any = local.equals("*");
        // && binds tighter than ||, so the prefix is checked only when there is a colon and the
        // local part only when it is not "*". "a:b:c" fails because its local part "b:c" holds a
        // colon.
        if (colon >= 0 && !isName(prefix) || !any && !isName(local)) {
            throw new PathException("path-name");
        }
        String uri = null;
        if (colon >= 0) {
            // Only prefixed steps get a uri; an unprefixed name keeps null.
            uri = (String) context.get(prefix);
            if (uri == null) {
                throw new PathException("path-prefix");
            }
        }
        if (!any && symbols != null) {
            local = symbols.lookup(local);
        }
        return new QualifiedName(prefix, any ? null : local, step, uri);
    }

    private static boolean isName(String s) {
        // The first character must be a letter or '_', and the rest letters, digits, '.', '-' or
        // '_'; Unicode letters count.
        if (s.isEmpty() || !(Character.isLetter(s.charAt(0)) || s.charAt(0) == '_')) {
            return false;
        }
        for (int i = 1; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_')) {
                return false;
            }
        }
        return true;
    }
}
