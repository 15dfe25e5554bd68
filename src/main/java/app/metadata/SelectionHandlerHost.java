/*
 * Records a function declaration's names, codes, payload, base host, model and handles. It keeps
 * state bits in flags and holds the selections added through Scope.add(host, content). Each
 * marking method only sets its bit, so the order of the calls does not matter.
 */
package app.metadata;

import app.api.FunctionInfo;
import app.core.xml.compile.metadata.model.Content;
import app.model.DataModel;
import app.payload.Payload;

import java.util.Vector;

/**
 * A function declaration (kind 2): the host of a model, of a value (payload) and of the selections that
 * its handlers compile.
 */
public class SelectionHandlerHost implements FunctionInfo {

    /**
     * Distinct power-of-two bits, so they combine in flags with OR.
     */
    static final short ROOT = 1, MARKED = 2, RESET = 4;

    public String symbol;
    public String scopePath;
    public short handlerCode;
    public short nodeCode;
    public Payload payload;
    public SelectionHandlerHost base;
    public DataModel model;
    public Handle thisHandle;
    public Binding binding;
    /**
     * Filled only through Scope.add(SelectionHandlerHost, Content), which calls the
     * package-private add below.
     */
    public final Vector selections = new Vector();

    private short flags;
    private short idKind;

    public short getKind() {
        return 2;
    }

    /** Binds a local host to the model that encloses it. */
    public void bind(Binding binding) {
        this.binding = binding;
    }

    public void markRoot() {
        // Bits are only ever set here; no method in this class clears them.
        flags |= ROOT;
    }

    public void setMarked() {
        flags |= MARKED;
    }

    public void reset() {
        flags |= RESET;
    }

    /** 0: no value, 1: a default value, 2: a fixed one. */
    public void setIdKind(short idKind) {
        this.idKind = idKind;
    }

    void add(Content content) {
        selections.addElement(content);
    }
}
