/*
 * Exposes only the value of an attribute, as a String.
 */
package app.xml;

/** An attribute, read for its value. */
public interface Attr {

    String getValue();
}
