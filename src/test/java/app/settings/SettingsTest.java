/*
 * Checks two parser front ends against real files written to a temporary folder.
 * PreferencesStore's document builder turns a file into a node tree. ConfigStore's SAX parser has
 * a reader that passes events to a content handler and errors to an ErrorLogger. Each test writes
 * its XML through write, which stores UTF-8 bytes and returns a parse input naming the file by
 * path. The malformed-file test swaps System.err for a buffer and restores it in finally, since
 * the rest of the JVM shares that stream.
 */
package app.settings;

import static org.junit.Assert.*;

import app.events.Node;
import app.net.client.MemoryStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SettingsTest {

    /**
     * A fresh folder for each test, removed afterwards, so files never collide between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private a.b.a.ParseInput write(String xml) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return new a.b.a.ParseInput(file.getPath());
    }

    /** PreferencesStore -> SettingsBuilder parses a file into a document whose elements read back. */
    @Test
    public void builderParsesFileIntoDocument() throws Exception {
        b.a.b.DocumentBuilder builder = new PreferencesStore().newDocumentBuilder();
        // The DTD's internal subset holds a comment; the next assertion shows that comment does
        // not become a child of the document.
        a.c.a.Document document = builder.parse(write("<!DOCTYPE root [<!-- of the DTD -->]><root mode=\"on\"><item>one</item><!--note--><item><![CDATA[t]]>wo</item></root>"));

        Node root = (Node) document.documentElement();
        assertSame(root, document.firstChild());
        assertEquals("root", root.getTagName());
        assertEquals("on", root.getAttribute("mode"));
        Node first = (Node) root.getFirstChild();
        assertEquals("item", first.getTagName());
        assertEquals("one", first.getFirstChild().getNodeValue());
        assertEquals("note", first.getNextSibling().getNodeValue());
        Node second = (Node) first.getNextSibling().getNextSibling();
        // The CDATA "t" and the text "wo" after it come back as one node reading "two".
        assertEquals("two", second.getFirstChild().getNodeValue());
        assertNull(second.getNextSibling());

        try {
            // A null input must throw IllegalArgumentException rather than fail later in the
            // parse.
            builder.parse((a.b.a.ParseInput) null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /** ConfigStore -> SettingsAdapter hands the parser's events, in order, to the content handler. */
    @Test
    public void adapterReportsEvents() throws Exception {
        final List<String> events = new ArrayList<String>();
        MemoryStore reader = (MemoryStore) new ConfigStore().newSAXParser().getReader();
        reader.setContentHandler(new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                // Records "<name", plus the value of attribute k when there is any attribute, so
                // <a k="v"> gives "<a v".
                events.add("<" + localName + (attributes.getLength() > 0 ? " " + attributes.getValue("k") : ""));
            }

            public void endElement(String uri, String localName, String qName) {
                events.add(">" + localName);
            }

            public void characters(char[] ch, int start, int length) {
                events.add(new String(ch, start, length));
            }
        });
        reader.parse(write("<a k=\"v\"><b>x</b></a>"));
        // There is one characters event for "x", and each end event comes in the reverse order of
        // its start.
        assertEquals("[<a v, <b, x, >b, >a]", events.toString());
    }

    /** A malformed file reaches the ErrorLogger, then fails the parse; the logger prints ten errors at most. */
    @Test
    public void malformedFileGoesThroughErrorLogger() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush is on so each printed line reaches the buffer at once.
        System.setErr(new PrintStream(captured, true));
        try {
            MemoryStore reader = (MemoryStore) new ConfigStore().newSAXParser().getReader();
            ErrorLogger logger = new ErrorLogger();
            reader.setErrorHandler(logger);
            try {
                reader.parse(write("<a>\n<b></a>"));
                fail();
            } catch (a.b.a.ParseErrorException error) {
                assertEquals(2, error.getLineNumber());
            }
            String printed = captured.toString();
            // The logger's output for the parse error carries its line number, 2.
            assertTrue(printed, printed.contains("2"));
            for (int i = 0; i < 12; i++) {
                logger.error(new a.b.a.ParseErrorException("again", "x", 9));
            }
        } finally {
            System.setErr(err);
        }
        // the parse error took the first of the ten places
        String[] lines = captured.toString().split("\\R");
        int repeats = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].endsWith("again")) {
                repeats++;
            }
        }
        // Worked: the logger prints ten errors at most and the parse error used one place, so of
        // the twelve "again" errors only nine are printed.
        assertEquals(9, repeats);
    }
}
