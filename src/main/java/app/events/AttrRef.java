/*
 * Holds an attribute and its earlier value in public fields; the constructor ignores its document
 * argument.
 */
package app.events;

/** The attribute that encloses a node being changed, with the attribute's value before the change. */
public class AttrRef {

    public AttrImpl attr;

    public String value;

    public AttrRef(MutationEventSupport document) {
    }
}
