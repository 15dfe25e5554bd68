/*
 * Describes a variable through getters. All of its state is set at once by define, and before that
 * call every getter returns null or 0. The uriType, binding and handle fields are stored but have
 * no getter here.
 */
package app.metadata;

import app.api.VariableInfo;
import app.payload.Channel;
import app.payload.Payload;

/** A variable declaration (kind 1): its identifier, namespace, channel (its value type) and value. */
public class Target implements VariableInfo {

    private String identifier;
    private String namespace;
    private Channel channel;
    private short uriType;
    private short mode;
    private Payload uri;
    private Binding binding;
    private Handle handle;

    /** Mode 1: a prepared (global) target; 2: a target bound to a model; 0: a local one. */
    public void define(String identifier, String namespace, Channel channel, short uriType, short mode,
                       Payload uri, Binding binding, Handle handle) {
        this.identifier = identifier;
        this.namespace = namespace;
        this.channel = channel;
        this.uriType = uriType;
        this.mode = mode;
        this.uri = uri;
        this.binding = binding;
        this.handle = handle;
    }

    public short getKind() {
        return 1;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNamespace() {
        return namespace;
    }

    public Channel getChannel() {
        return channel;
    }

    public short getMode() {
        return mode;
    }

    public Payload getUri() {
        return uri;
    }
}
