/*
 * Gives clients shared state and answers the pipeline's component manager. Features always read
 * false, and properties live in a Hashtable that getComponent also reads. Every feature or
 * property access first passes its name to a hook that subclasses can override to reject it with
 * an OptionException. The options argument and the resolver are not set here.
 */
package app.net.client;

import app.api.input.OptionException;
import app.api.input.Options;
import app.api.input.Resolver;
import app.api.store.ResultPool;
import app.strings.TextSource;

import java.util.Hashtable;

/**
 * The base of the clients: the text source and the result pool they are made with, their handler
 * table, resolver, features and properties. As the pipeline's component manager it hands out its
 * properties by name.
 */
public abstract class AbstractClient implements a.a.a.b.a.XMLComponentManager {

    protected TextSource textSource;

    protected ResultPool resultPool;

    protected Resolver resolver;

    protected final HandlerTable handlers = new HandlerTable();

    private final Hashtable properties = new Hashtable();

    /**
     * The options are not read, and the resolver stays null unless a subclass assigns it.
     */
    protected AbstractClient(TextSource textSource, ResultPool resultPool, Options options) {
        this.textSource = textSource;
        this.resultPool = resultPool;
    }

    public Resolver getResolver() {
        return resolver;
    }

    /** A feature: none is ever set, so each reads false once its name is checked. */
    public boolean getFeature(String name) {
        // The hook runs first, so a subclass can reject an unknown name by throwing before false
        // is returned.
        onOpen(name);
        return false;
    }

    public Object getProperty(String name) {
        onClose(name);
        // A Hashtable rejects a null key, and also a null value in setProperty, with a
        // NullPointerException.
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        onClose(name);
        properties.put(name, value);
    }

    public Object getComponent(String name) {
        // Components and properties share one table, so anything stored with setProperty is also a
        // component.
        return getProperty(name);
    }

    /** Checks a feature name before it is read or set; the base takes every name. */
    protected void onOpen(String name) throws OptionException {
    }

    /** Checks a property name before it is read or set; the base takes every name. */
    protected void onClose(String name) throws OptionException {
    }
}
