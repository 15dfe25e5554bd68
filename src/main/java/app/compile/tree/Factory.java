package app.compile.tree;

import app.base.Descriptor;
import app.dom.Element2;
import app.metadata.Binding;
import app.metadata.Names;
import app.metadata.Node;
import app.metadata.Request;
import app.metadata.Scope;
import app.metadata.SelectionHandlerHost;
import app.strings.Keys;
import app.strings.NameTable;
import app.strings.NodeQueries;
import app.xml.dom.Element;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates the stages of the grammar compiler and drives them: {@link #compile} turns a grammar's element
 * tree into a {@link Scope}, finds the declarations that the stages name ({@link #resolve}) and keeps the
 * errors that they report. The stage of targets is added by the factory of {@code app.compile.metadata.tree}.
 */
public abstract class Factory {

    public final SymbolTable symbols = SymbolTable.create(64);
    public NodeFactory nodePool = new NodeFactory();

    /** The errors reported so far: each an array of the message key, its arguments and the element. */
    public final Vector errors = new Vector();

    final TokenReader reader = new TokenReader();
    final TagBuilder elementBuilder = new TagBuilder(this, reader);
    final LinkNodeBuilder linkBuilder = new LinkNodeBuilder(this, reader);
    final SymbolNodeBuilder symbolBuilder = new SymbolNodeBuilder(this, reader);
    final BlockNodeBuilder blockBuilder = new BlockNodeBuilder(this, reader);
    final LinkBuilder fieldBuilder = new LinkBuilder(this, reader);
    final AttributeHandler handlerBuilder = new AttributeHandler(this, reader);
    final ElementHandler forwardBuilder = new ElementHandler(this, reader);
    public final Source modelBuilder = new Source(this, reader);
    public final Source bindingBuilder = modelBuilder;

    /** The grammars compiled so far, the last one being compiled. */
    protected final Vector scopes = new Vector();
    private final Hashtable codeTarget = new Hashtable();
    private final Vector forwarders = new Vector();
    private final Vector deferred = new Vector();

    /** Builds the use of a target (a request) that a block or a model holds. */
    protected abstract Request buildRequest(Element2 element, ScopeRef scopeRef, Scope scope, Binding binding);

    /** Builds a top-level target into the scope. */
    protected abstract void prepareTarget(Element2 element, ScopeRef scopeRef, Scope scope);

    /**
     * Compiles the children of a grammar's root element into a new scope called namespace, then the nodes
     * that the stages deferred and the selections that refer to others.
     */
    public Scope compile(Element root, String namespace) {
        Scope scope = new Scope(namespace);
        scopes.addElement(scope);
        ScopeRef scopeRef = new ScopeRef(namespace);
        for (Element el = NodeQueries.firstElement(root); el != null; el = NodeQueries.nextElement(el)) {
            String label = NodeQueries.getLabel(el);
            if (label.equals(Names.NODE_TAG)) {
                elementBuilder.buildTag(el, scopeRef, scope);
            } else if (label.equals(Names.SESSION_TAG)) {
                prepareTarget(el, scopeRef, scope);
            } else if (label.equals(Names.SYMBOL)) {
                symbolBuilder.resolveSymbol(el, scopeRef, scope);
            } else if (label.equals(Names.BLOCK_TAG)) {
                blockBuilder.resolveBlock(el, scopeRef, scope);
            } else if (label.equals(Names.MODEL_TAG)) {
                scope.add(modelBuilder.buildModel(el, scopeRef, scope));
            } else if (label.equals(Names.BINDING_TAG)) {
                scope.add(bindingBuilder.buildBinding(el, scopeRef, scope));
            } else if (label.equals(Names.LINK_TAG)) {
                fieldBuilder.buildLink(el, scopeRef, scope);
            } else if (label.equals(Names.HANDLE)) {
                scope.addHandle(elementBuilder.parseHandle(el, null, true, scopeRef));
            } else {
                reportError("grammar-label", new Object[]{label}, el);
            }
        }
        while (!deferred.isEmpty()) {
            Object[] node = (Object[]) deferred.remove(0);
            elementBuilder.fillElement((Node) node[4], (Element) node[0], (ScopeRef) node[1], scope,
                    ((Integer) node[2]).intValue(), (Binding) node[3]);
        }
        while (!forwarders.isEmpty()) {
            Object[] forwarder = (Object[]) forwarders.remove(0);
            forwardBuilder.compileElement((Element) forwarder[0], (SelectionHandlerHost) forwarder[2],
                    (ScopeRef) forwarder[1], scope);
        }
        return scope;
    }

    public void reportError(String key, Object[] args, Element2 where) {
        errors.addElement(new Object[]{key, args, where});
    }

    /**
     * The declaration of a kind that a name stands for, in the grammar of its namespace: 1 a target,
     * 2 a block, 3 a host, 4 a group, 5 a selection, 6 a module, 7 a model. A name that declares nothing
     * is reported and gives null.
     */
    public Object resolve(ScopeRef scopeRef, int kind, Descriptor name, Element2 where) {
        Object found = null;
        for (int i = scopes.size() - 1; i >= 0 && found == null; i--) {
            found = find((Scope) scopes.elementAt(i), kind, name);
        }
        if (found == null) {
            reportError("grammar-resolve", new Object[]{name.value, Integer.valueOf(kind)}, where);
        }
        return found;
    }

    /** The declaration that one of the scope's declarations replaces: the same name in a grammar compiled before. */
    Object lookup(int kind, Descriptor name, ScopeRef scopeRef, Element2 where) {
        for (int i = scopes.size() - 2; i >= 0; i--) {
            Object found = find((Scope) scopes.elementAt(i), kind, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Object find(Scope scope, int kind, Descriptor name) {
        String namespace = scope.getName();
        if (namespace == null ? name.uri != null : !namespace.equals(name.uri)) {
            return null;
        }
        NameTable table;
        switch (kind) {
            case 1: table = scope.variables; break;
            case 2: table = scope.types; break;
            case 3: table = scope.functions; break;
            case 4: table = scope.elements; break;
            case 5: table = scope.selections; break;
            case 6: table = scope.modules; break;
            case 7: table = scope.namespaces; break;
            default: return null;
        }
        return table.get(name.info == null ? Keys.DEFAULT : name.info);
    }

    Object locate(Element2 element) {
        return element;
    }

    /** The names of selections so far, to find a name given twice. */
    Hashtable getCodeTarget() {
        return codeTarget;
    }

    void registerCodeRef(String name, Hashtable target, Element2 where, ScopeRef scopeRef) {
        if (target.containsKey(name)) {
            reportError("grammar-duplicate", new Object[]{name}, where);
        } else {
            target.put(name, where);
        }
    }

    /** Keeps a selection that refers to another one until every selection of the grammar is built. */
    void addForwarder(Element element, ScopeRef scopeRef, SelectionHandlerHost host) {
        forwarders.addElement(new Object[]{element, scopeRef, host});
    }

    /** Keeps a node to fill in once the grammar's top-level elements are read. */
    void deferNode(Element element, ScopeRef scopeRef, int frame, Binding binding, Node node) {
        deferred.addElement(new Object[]{element, scopeRef, Integer.valueOf(frame), binding, node});
    }
}
