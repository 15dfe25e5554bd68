package app.error;

import org.w3c.dom.Document;

// A parsed XML document (a thin wrapper over org.w3c.dom.Document)
public class y {
    private final Document document;

    public y(Document document) {
        this.document = document;
    }

    // the root element
    public q k() {
        return new q(document.getDocumentElement());
    }
}
