/*
 * A declaration that stores a value's text as the payload's key unchanged; writeOnly is a public
 * flag that isWriteOnly reads back.
 */
package app.payload;

import app.metadata.BindingResolver;
import app.model.Declaration;

/**
 * A model of plain values (kind 16). A write-only channel names things (its values are identities), so a
 * declaration that uses it takes no value of its own.
 */
public class Channel extends Declaration {

    public boolean writeOnly;

    public Channel(String name, String namespace) {
        super((short) 16, name, namespace);
    }

    public boolean isWriteOnly() {
        return writeOnly;
    }

    /** Resolves a text into the payload's value; a missing text is refused. */
    public void resolve(String text, BindingResolver resolver, Payload payload) throws ChannelException {
        // Any non-null text, even an empty one, is accepted and stored unchanged, e.g. "abc"
        // becomes key "abc".
        if (text == null) {
            throw new ChannelException("channel-no-value", new Object[]{name});
        }
        payload.key = text;
    }
}
