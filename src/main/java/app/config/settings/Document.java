/*
 * Owns the settings elements and serves as the Builder result. It creates a root element on demand
 * and takes ownership of ownerless Counters nodes as they are inserted.
 */
package app.config.settings;

import app.config.api.Builder;
import app.events.Counters;
import app.events.MutationEventSupport;
import app.events.Node;

/** A settings document: the owner of the settings elements and of the tree a {@link TreeBuilder} builds. */
public class Document extends MutationEventSupport implements Builder {

    /**
     * The root element; a document without one is given one. Its tag name is
     * the document's own, one of the hidden strings, so it is empty here.
     */
    public Node getDocumentElement() {
        Node root = getRootElement();
        // Asking for the root adds one when it is missing, so this getter can change the tree.
        if (root == null) {
            root = createElement("");
            appendChild(root);
        }
        return root;
    }

    /** Inserts a node; one made before this document existed (with no owner) becomes this document's. */
    public app.dom.Element2 insertBefore(app.xml.dom.Element2 newChild, app.xml.dom.Element2 refChild) {
        // The owner is set before super.insertBefore runs, so the insertion already sees this
        // document as the node's owner.
        if (newChild instanceof Counters && newChild.getOwnerDocument() == null) {
            ((Counters) newChild).owner = this;
        }
        return super.insertBefore(newChild, refChild);
    }
}
