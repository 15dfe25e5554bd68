/*
 * Adds a subtitle getter and setter to the text element interface it extends.
 */
package app.core.model.elements;

/** A text element that also carries a subtitle (see {@link app.dom.elements.TextAttributes}). */
public interface TextAttributes extends app.dom.elements.TextAttributes {

    String getSubtitle();

    void setSubtitle(String value);
}
