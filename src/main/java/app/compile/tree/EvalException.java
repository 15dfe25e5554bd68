/*
 * An exception that carries its source, the message arguments and the element the error refers to.
 */
package app.compile.tree;

import app.api.dom.Element;

class EvalException extends Exception {
    Object[] args;
    Element context;
    private final Source owner;

    /**
     * Leaves the message, arguments and context unset.
     */
    EvalException(Source source) {
        owner = source;
        args = null;
        context = null;
    }

    EvalException(Source source, String message, Object[] args, Element context) {
        super(message);
        owner = source;
        this.args = null;
        this.context = null;
        this.args = args;
        this.context = context;
    }
}
