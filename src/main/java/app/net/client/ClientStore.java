/*
 * Turns SAX events into a new document on each parseDocument call. A fresh TreeBuilder keeps a
 * cursor on the open node and buffers character data until the next structural event. prepare also
 * registers the builder as the lexical handler, which is how comments and DTD bounds reach it.
 * getDocument returns the last parse's document.
 */
package app.net.client;

import app.events.Counters;
import app.events.MutationEventSupport;
import app.events.Node;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

/**
 * The document parser behind SettingsBuilder: parses an input with the JDK's SAX parser (through
 * {@link MemoryStore}) and builds from its events a {@link MutationEventSupport} document: elements
 * with their attributes, text (adjacent runs and CDATA joined), comments (not those of the DTD) and
 * processing instructions.
 */
public class ClientStore extends MemoryStore {

    private MutationEventSupport document;

    /**
     * Forwards to the inherited feature lookup.
     */
    public boolean isFeatureSet(String name) throws a.b.a.NotRecognizedException, a.b.a.NotSupportedException {
        return getFeature(name);
    }

    /**
     * Forwards to the inherited property lookup.
     */
    public Object lookupProperty(String name) throws a.b.a.NotRecognizedException, a.b.a.NotSupportedException {
        return getProperty(name);
    }

    /**
     * The resolver passed in is not kept.
     */
    public void setEntityResolver(a.b.a.EntityResolver resolver) {
    }

    /** Parses the input into a new document (see {@link #getDocument()}). */
    public void parseDocument(a.b.a.ParseInput input) throws a.b.a.ParserException, IOException {
        // Cleared first, so a parse that fails before startDocument leaves getDocument returning
        // null rather than an older document.
        document = null;
        // A fresh builder per parse, so no buffered text, DTD flag or cursor carries over from an
        // earlier parse.
        setContentHandler(new TreeBuilder());
        parse(input);
    }

    /** The document of the last parse. */
    public a.c.a.Document getDocument() {
        return document;
    }

    protected void prepare(XMLReader reader, ContentHandler handler) throws a.b.a.ParserException {
        try {
            // DefaultHandler2 also implements SAX's LexicalHandler; without this registration
            // comment, startDTD and endDTD would never be called.
            reader.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
        } catch (SAXException exception) {
            // Unknown or unsupported property errors are rethrown with the message only, and the
            // cause is dropped.
            throw new a.b.a.ParserException(exception.getMessage());
        }
    }

    private class TreeBuilder extends DefaultHandler2 {

        /**
         * The node that new children are added to: the document at first, then the innermost open
         * element.
         */
        private Counters current;

        /**
         * SAX can split one run of text across several characters calls, so the pieces are
         * collected here and emitted as one node.
         */
        private final StringBuffer text = new StringBuffer();

        private boolean inDtd;

        public void startDocument() {
            document = new MutationEventSupport();
            current = document;
        }

        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            flushText();
            // An element without a namespace gets an empty URI from SAX, which is stored as null;
            // the qualified name, prefix included, becomes the element name.
            Node element = document.createElementNS(uri.length() == 0 ? null : uri, qName);
            for (int i = 0; i < attributes.getLength(); i++) {
                element.setAttribute(attributes.getQName(i), attributes.getValue(i));
            }
            // Appended before the cursor moves down, so the element goes under its parent and
            // later events go under the element.
            current.appendChild(element);
            current = element;
        }

        public void endElement(String uri, String localName, String qName) {
            // Flushes before moving up, so text at the end of an element stays inside it.
            flushText();
            current = current.parentNode();
        }

        public void characters(char[] ch, int start, int length) {
            // CDATA content also comes through here, and startCDATA is not overridden, so it joins
            // the text around it in one text node.
            text.append(ch, start, length);
        }

        public void ignorableWhitespace(char[] ch, int start, int length) {
            // Whitespace the parser marks as ignorable is kept and joins the same text buffer.
            text.append(ch, start, length);
        }

        public void processingInstruction(String target, String data) {
            flushText();
            current.appendChild(document.createProcessingInstruction(target, data));
        }

        public void startDTD(String name, String publicId, String systemId) {
            inDtd = true;
        }

        public void endDTD() {
            inDtd = false;
        }

        public void comment(char[] ch, int start, int length) {
            // Comments inside the DTD are dropped; only those in the document body become nodes.
            if (inDtd) {
                return;
            }
            flushText();
            current.appendChild(document.createComment(new String(ch, start, length)));
        }

        private void flushText() {
            // Only text that is not empty becomes a node, so back-to-back tags make no empty text
            // nodes.
            if (text.length() > 0) {
                current.appendChild(document.createTextNode(text.toString()));
            }
            // Always cleared, so no text is added twice.
            text.setLength(0);
        }
    }
}
