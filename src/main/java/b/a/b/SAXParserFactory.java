/*
 * Holds namespaceAware and validating in protected fields for subclasses to set; both start false.
 */
package b.a.b;

/** A factory of parsers and the settings they are made with. */
public abstract class SAXParserFactory {

    protected boolean namespaceAware;
    protected boolean validating;

    public boolean isNamespaceAware() {
        return namespaceAware;
    }

    public boolean isValidating() {
        return validating;
    }
}
