/*
 * Ordered nodes, read by index below getLength.
 */
package app.xml.dom;

/** An ordered list of nodes. */
public interface NodeList {

    int getLength();

    app.dom.Element2 item(int index);
}
