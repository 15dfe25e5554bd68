/*
 * Gives access to a parsed DOM document through its root element, wrapping that element in a new
 * XmlElement on every call to getRootElement.
 */
package app.error;

import org.w3c.dom.Document;

// A parsed XML document (a thin wrapper over org.w3c.dom.Document)
public class XmlDocument {
    private final Document document;

    public XmlDocument(Document document) {
        this.document = document;
    }

    // the root element
    public XmlElement getRootElement() {
        return new XmlElement(document.getDocumentElement());
    }
}
