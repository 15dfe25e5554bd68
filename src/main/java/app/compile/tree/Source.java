/*
 * Builds the two kinds of model from their grammar elements: buildModel makes a Binding and
 * buildBinding a Channel. Each gets the name argument and the grammar's namespace, then goes
 * through fill. fill resolves the type argument to the base model, parses a leading handle child
 * and hands the argument array back to the reader.
 */
package app.compile.tree;

import app.base.Descriptor;
import app.dom.Element2;
import app.metadata.Binding;
import app.metadata.Names;
import app.metadata.Scope;
import app.model.DataModel;
import app.payload.Channel;
import app.strings.NodeQueries;
import app.xml.dom.Element;

/**
 * The stage of models: a binding (a model with content) or a channel (a model of plain values), with its
 * name (none for a local one), its handle, and the model it derives from (its type attribute). What a model
 * holds is written in the grammar language under hidden names, so it is not read here.
 */
public class Source extends AbstractStage {

    Source(Factory factory, BuildConstants reader) {
        super(factory, reader);
    }

    public Binding buildModel(Element2 element, ScopeRef scopeRef, Scope scope) {
        Object[] args = reader.read(element, false, scopeRef);
        Binding model = new Binding((String) args[BuildConstants.nameArg], scopeRef.namespace);
        fill(model, element, args, scopeRef);
        return model;
    }

    public Channel buildBinding(Element2 element, ScopeRef scopeRef, Scope scope) {
        Object[] args = reader.read(element, false, scopeRef);
        Channel channel = new Channel((String) args[BuildConstants.nameArg], scopeRef.namespace);
        fill(channel, element, args, scopeRef);
        return channel;
    }

    private void fill(DataModel model, Element2 element, Object[] args, ScopeRef scopeRef) {
        Descriptor base = (Descriptor) args[BuildConstants.typeArg];
        // Without a type argument the base is left as the constructor set it; with one, the
        // factory resolves it under code 7 and the result is cast to DataModel.
        if (base != null) {
            model.base = (DataModel) factory.resolve(scopeRef, 7, base, element);
        }
        Element child = NodeQueries.firstElement(element);
        if (child != null && NodeQueries.getLabel(child).equals(Names.HANDLE)) {
            parseHandle(child, args, false, scopeRef);
        }
        // Release is the last step, so callers must not touch args after fill returns.
        reader.release(args, scopeRef);
    }
}
