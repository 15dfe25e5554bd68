/*
 * Holds two static checks over models: one puts a text value into a payload, the other tests
 * whether a model may stand for another.
 */
package app.metadata;

import app.model.DataModel;
import app.payload.Channel;
import app.payload.ChannelException;
import app.payload.Payload;

/** Resolves values against models. */
public class BindingResolver {

    /** No model here reads a namespace context, so the grammar's one is not kept. */
    public void setOrigin(Object origin) {
    }

    /**
     * Resolves a value on a model into the payload: a channel resolves it, any other model takes the text
     * as it is. Returns the resolved value, or null when the channel refuses it.
     */
    public static Object resolvePayload(DataModel model, String text, BindingResolver context, Payload payload) {
        // A channel writes its result into the payload itself, so the payload's key is read back
        // only after resolve returns.
        if (model instanceof Channel) {
            try {
                ((Channel) model).resolve(text, context, payload);
            } catch (ChannelException e) {
                // A refused value gives null; the payload is not cleared.
                return null;
            }
            return payload.key;
        }
        // Any model that is not a channel stores the text unchanged as the key.
        payload.key = text;
        return payload.key;
    }

    /**
     * Whether a model may stand where its base host's model stands: it is that model, or derives from it
     * and the base host's code (its blocked derivations) is 0; every model fits the empty model.
     */
    public static boolean isCompatible(DataModel model, DataModel base, short code) {
        // Identity checks only: the same model, or the shared EMPTY_SLOT model, always fits
        // whatever the code is.
        if (model == base || base == Scope.EMPTY_SLOT) {
            return true;
        }
        // Walks the base chain from the model's parent until null. For model C whose base is B
        // whose base is A, testing against A finds it at the second step and returns code == 0.
        for (DataModel d = model.base; d != null; d = d.base) {
            if (d == base) {
                return code == 0;
            }
        }
        return false;
    }
}
