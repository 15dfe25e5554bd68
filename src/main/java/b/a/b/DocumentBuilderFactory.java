/*
 * Holds builder settings in protected fields that subclasses set and these getters report. All of
 * them start false except expandingEntities, which starts true, so entity references are expanded
 * unless a subclass turns that off.
 */
package b.a.b;

/** A factory of document builders and the settings they are made with. */
public abstract class DocumentBuilderFactory {

    protected boolean namespaceAware;
    protected boolean validating;
    protected boolean ignoringWhitespace;
    protected boolean expandingEntities = true;
    protected boolean ignoringComments;
    protected boolean coalescing;

    public boolean isNamespaceAware() {
        return namespaceAware;
    }

    public boolean isValidating() {
        return validating;
    }

    public boolean isIgnoringElementContentWhitespace() {
        return ignoringWhitespace;
    }

    public boolean isExpandEntityReferences() {
        return expandingEntities;
    }

    public boolean isIgnoringComments() {
        return ignoringComments;
    }

    public boolean isCoalescing() {
        return coalescing;
    }
}
