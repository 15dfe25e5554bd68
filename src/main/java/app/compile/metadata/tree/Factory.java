package app.compile.metadata.tree;

import app.compile.tree.ScopeRef;
import app.dom.Element2;
import app.metadata.Binding;
import app.metadata.Request;
import app.metadata.Scope;

/** The grammar compiler's factory with every stage: it adds the stage of targets to those of app.compile.tree. */
public class Factory extends app.compile.tree.Factory {

    final SessionBuilder sessionBuilder = new SessionBuilder(this, new BuildConstants());

    protected Request buildRequest(Element2 element, ScopeRef scopeRef, Scope scope, Binding binding) {
        return sessionBuilder.executeRequest((a.c.a.Element) element, scopeRef, scope, binding);
    }

    protected void prepareTarget(Element2 element, ScopeRef scopeRef, Scope scope) {
        sessionBuilder.prepareSession((a.c.a.Element) element, scopeRef, scope);
    }
}
