/*
 * Holds the per-grammar state that the stages read while compiling.
 */
package app.compile.tree;

import app.strings.NameTable;

/**
 * The grammar that the stages compile, as they read it: its namespace, the namespace context of its
 * names (pathContext, from prefix to namespace), and the defaults that it sets.
 */
public class ScopeRef {

    public String namespace;
    public Object origin;
    public NameTable pathContext;
    /** Whether local hosts keep the namespace (inheritsPath) and local targets too (implicit). */
    public boolean inheritsPath;
    public boolean implicit;
    public short defaultHandlerCode;
    public short defaultNodeCode;

    /**
     * Only the namespace is given. pathContext starts as a new NameTable(5), and every other field
     * keeps its Java default (null, false, 0) until set.
     */
    public ScopeRef(String namespace) {
        this.namespace = namespace;
        this.pathContext = new NameTable(5);
    }
}
