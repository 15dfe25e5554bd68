/*
 * Stores one compiled grammar as seven name tables, one per declaration kind, plus a growable
 * handle array, the grammars it uses and a list of replaced groups. Each add method keys its table
 * by the declaration's name and sends null names to one shared default key. A Scope is built
 * either with a name (ROOT) or with a source and document (MetadataLoader). Three shared statics
 * give the empty grammar, channel and model that code compares against by identity.
 */
package app.metadata;

import app.api.input.Source;
import app.api.store.Result;
import app.core.xml.compile.metadata.model.Content;
import app.model.DataModel;
import app.payload.Channel;
import app.strings.Keys;
import app.strings.NameTable;

import java.util.Vector;

/**
 * A grammar: where it was loaded from and the document it was read into; its name (its namespace) and the
 * declarations compiled from it, by kind: variables (1), functions (2), types (5), namespaces (the models,
 * 15 and 16), elements (6), modules (11), and the selections of its functions.
 */
public class Scope implements Result {

    /** The grammar that every grammar can use; it declares nothing. */
    public static final Scope ROOT = new Scope(Names.ROOT_NAME);

    /** The channel of a target that names none: it takes every value. */
    public static final Channel EMPTY_NAME = new Channel(null, Names.ROOT_NAME);

    /** The model of a host that names none: it takes everything. */
    public static final DataModel EMPTY_SLOT = new Binding(null, Names.ROOT_NAME);

    /**
     * Set only by the name constructor; a Scope built from a source and document has a null name.
     */
    protected String name;

    /**
     * All seven tables start with the same size argument of 11 and are filled only through the add
     * methods below.
     */
    public final NameTable variables = new NameTable(11);
    public final NameTable functions = new NameTable(11);
    public final NameTable types = new NameTable(11);
    public final NameTable namespaces = new NameTable(11);
    public final NameTable elements = new NameTable(11);
    public final NameTable modules = new NameTable(11);
    public final NameTable selections = new NameTable(11);

    /** The grammar's own handles: the first handleCount slots. */
    public Handle[] handles = new Handle[4];
    /**
     * Number of used slots in handles; slots at or beyond it are unused.
     */
    public int handleCount;

    /** The grammars that this one uses. */
    protected final Vector items = new Vector();

    /** Pairs of groups: each one that replaces another, then the one it replaces and where. */
    public final Vector duplicates = new Vector();

    /** A grammar compiled under a name (its namespace; null for none). */
    public Scope(String name) {
        // Runs the two-argument constructor first, so source and document are null and all tables
        // exist before the name is set.
        this(null, null);
        this.name = name;
    }

    protected Source source;

    protected a.c.a.Document document;

    public Scope(Source source, a.c.a.Document document) {
        this.source = source;
        this.document = document;
    }

    public String getName() {
        return name;
    }

    public Vector getItems() {
        return items;
    }

    public void add(Target target) {
        variables.put(key(target.getIdentifier()), target);
    }

    public void addHost(SelectionHandlerHost host) {
        functions.put(key(host.symbol), host);
    }

    public void add(BlockRef block) {
        types.put(key(block.name), block);
    }

    public void add(DataModel model) {
        namespaces.put(key(model.name), model);
    }

    public void add(SymbolRef symbol) {
        elements.put(key(symbol.name), symbol);
    }

    public void addField(FieldInfo field) {
        modules.put(key(field.name), field);
    }

    /** Declares a selection of a host. */
    public void add(SelectionHandlerHost host, Content content) {
        // A selection is recorded twice: in this grammar's table and in the host's own list, which
        // only this call can fill because the host's add is package-private.
        selections.put(key(content.name), content);
        host.add(content);
    }

    public void addHandle(Handle handle) {
        // Full array: capacity doubles and the used slots are copied, so the 5th handle grows 4
        // slots to 8 and the 9th grows 8 to 16.
        if (handleCount == handles.length) {
            Handle[] grown = new Handle[handleCount * 2];
            System.arraycopy(handles, 0, grown, 0, handleCount);
            handles = grown;
        }
        handles[handleCount++] = handle;
    }

    /** Records that a group replaces another one of its name, and where. */
    public void reportDuplicate(SymbolRef symbol, SymbolRef previous, Object location) {
        // Each entry is a three-element array: the new group, the group it replaces, then the
        // location.
        duplicates.addElement(new Object[]{symbol, previous, location});
    }

    private static String key(String name) {
        // Maps a null name to Keys.DEFAULT, so every unnamed declaration of one kind shares a
        // single key.
        return name == null ? Keys.DEFAULT : name;
    }
}
