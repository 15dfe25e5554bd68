/*
 * Holds the root element's namespace and local name as constants that the compiler copies into the
 * classes that read them.
 */
package app.metadata;

/** The namespace and local name of the grammar's root element; hidden strings, so empty. */
public class RootElementName {

    public static final String NAMESPACE = "";

    public static final String LOCAL_NAME = "";
}
