/*
 * Maps a grammar type string to its MetadataHandler in a Hashtable. A later put for the same type
 * replaces the earlier handler, and an unknown type gets null.
 */
package app.net.client;

import app.metadata.MetadataHandler;

import java.util.Hashtable;

/** The handlers a client keeps, by grammar type. */
public class HandlerTable {

    private final Hashtable handlers = new Hashtable();

    public MetadataHandler getHandler(String type) {
        return (MetadataHandler) handlers.get(type);
    }

    public void putHandler(String type, MetadataHandler handler) {
        handlers.put(type, handler);
    }
}
