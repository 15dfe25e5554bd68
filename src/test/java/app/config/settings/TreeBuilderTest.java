/*
 * Feeds parse events to a TreeBuilder and reads back the Document it builds. One node is added
 * before the root, the root carries attributes, and a child gets two text runs. A second test
 * checks that out-of-order events throw ParseException and that the builder stays usable after
 * each refusal.
 */
package app.config.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.events.Node;
import app.parse.Attributes;
import app.parse.ParseException;
import org.junit.Test;

public class TreeBuilderTest {

    /**
     * Reads a flat array as name/value pairs; an odd trailing entry is ignored because the length
     * is halved with integer division.
     */
    private static Attributes attributes(final String... namesAndValues) {
        return new Attributes() {
            public int getLength() {
                return namesAndValues.length / 2;
            }

            public String getName(int index) {
                return namesAndValues[2 * index];
            }

            public String getValue(int index) {
                return namesAndValues[2 * index + 1];
            }
        };
    }

    /** The events of a small document build its tree: root, attributes, a child element, text, and a node sent before the root. */
    @Test
    public void eventsBuildTheTree() throws ParseException {
        TreeBuilder builder = new TreeBuilder();
        builder.startDocument();
        // Sent before any element, this becomes the document's first child, ahead of the root.
        builder.addAttribute("target", "data");
        builder.startElement("root", attributes("version", "2"));
        builder.startElement("item", attributes("id", "7"));
        builder.appendText("hello ");
        // Offset 0 and length 5 take "world" and leave out the "!".
        builder.appendCharacters("world!".toCharArray(), 0, 5);
        // "ITEM" differs from the open "item" only in case and is accepted here, unlike "other" in
        // the test below.
        builder.endElement("ITEM");
        // The document is read mid-build so that the root can be closed by its own tag name.
        Document doc = (Document) builder.getBuilder();
        Node root = doc.getDocumentElement();
        builder.endElement(root.getTagName());
        builder.endDocument();

        assertEquals("target", doc.getFirstChild().getNodeName());
        assertSame(root, doc.getFirstChild().getNextSibling());
        assertEquals("2", root.getAttribute("version"));
        Node item = (Node) root.getFirstChild();
        assertEquals("item", item.getTagName());
        assertEquals("7", item.getAttribute("id"));
        assertEquals("hello ", item.getFirstChild().getNodeValue());
        // The two text calls produce two separate text nodes, the first and last children of item.
        assertEquals("world", item.getLastChild().getNodeValue());
    }

    /** Events out of order are refused: an end tag that does not close the open element, text outside any element, an end without a start. */
    @Test
    public void eventsOutOfOrderAreRefused() throws ParseException {
        TreeBuilder builder = new TreeBuilder();
        builder.startDocument();
        try {
            // Ending with no root element is refused, and the builder still takes the startElement
            // calls that follow.
            builder.endDocument();
            fail("end of a document with no element");
        } catch (ParseException expected) {
        }
        builder.startElement("root", null);
        builder.startElement("item", null);
        try {
            // After this refusal item stays open, so the endElement("item") below still succeeds.
            builder.endElement("other");
            fail("end tag of an element that is not open");
        } catch (ParseException expected) {
        }
        builder.endElement("item");
        builder.endElement(((Document) builder.getBuilder()).getDocumentElement().getTagName());
        try {
            // The root is closed by now, so there is no element left to take text.
            builder.appendText("after the root");
            fail("text outside the root");
        } catch (ParseException expected) {
        }
    }
}
