package app.protocol.element;

import static org.junit.Assert.*;

import app.metadata.RootElementName;
import app.net.client.ClientBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ElementHandlerTest {

    private static a.a.a.b.QName name(String namespace, String local) {
        a.a.a.b.QName name = new a.a.a.b.QName();
        name.uri = namespace;
        name.localPart = local;
        return name;
    }

    private static a.a.a.b.XMLString text(String s) {
        a.a.a.b.XMLString text = new a.a.a.b.XMLString();
        text.ch = s.toCharArray();
        text.offset = 0;
        text.length = s.length();
        return text;
    }

    private static a.a.a.b.XMLAttributes attributes(final String local, final String value) {
        return new a.a.a.b.XMLAttributes() {
            public int getLength() {
                return local == null ? 0 : 1;
            }

            public a.a.a.b.QName getName(int index) {
                return name(null, local);
            }

            public String getValue(int index) {
                return value;
            }
        };
    }

    private static final a.a.a.b.XMLAttributes NONE = attributes(null, null);

    private static int line;

    private static final a.a.a.b.XMLLocator PLACE = new a.a.a.b.XMLLocator() {
        public int getLineNumber() {
            return line;
        }

        public int getColumnNumber() {
            return 1;
        }
    };

    /** The element whose name is m's (a hidden name, so the empty one) is copied with its content into the writer tree. */
    @Test
    public void copiesMatchedElementIntoWriterTree() {
        ElementHandler handler = new ElementHandler(new ClientBase());
        a.a.a.b.QName outer = name(null, "outer");
        a.a.a.b.QName matched = name(RootElementName.NAMESPACE, RootElementName.LOCAL_NAME);
        a.a.a.b.QName child = name(null, "p");
        a.a.a.b.QName inner = name(null, "b");
        handler.startDocument(PLACE, null, null, null);
        line = 1;
        handler.startElement(outer, NONE, null);
        line = 2;
        handler.startElement(matched, attributes("k", "v\""), null);
        handler.characters(text("\n  "), null);
        line = 3;
        handler.startElement(child, NONE, null);
        handler.characters(text("a < b"), null);
        handler.startElement(inner, NONE, null);
        handler.startCDATA(null);
        handler.characters(text("<x>"), null);
        handler.endCDATA(null);
        handler.endElement(inner, null);
        handler.endElement(child, null);
        handler.comment(text("note"), null);
        handler.endElement(matched, null);
        line = 4;
        handler.emptyElement(name(null, "empty"), NONE, null);
        handler.endElement(outer, null);
        handler.c(null);

        a.c.a.Document writer = handler.getWriter();
        TreeElement top = (TreeElement) writer.firstChild();
        assertEquals("outer", top.localName());
        assertEquals(1, top.line);
        assertNull(top.content);
        TreeElement copied = (TreeElement) top.firstChild();
        assertEquals(RootElementName.LOCAL_NAME, copied.localName());
        assertEquals(2, copied.line);
        assertEquals("v\"", ((SessionElement) copied.attributes().itemAt(0)).getValue());
        assertSame(copied.attributes().itemAt(0), copied.attributes.a("k", null));
        assertEquals("<" + RootElementName.LOCAL_NAME + " k=\"v&quot;\"><p>a &lt; b<b><![CDATA[<x>]]></b></p><!--note--></" + RootElementName.LOCAL_NAME + ">",
                copied.content);
        // the matched element's direct child is in the tree, deeper elements only in the copy
        TreeElement p = (TreeElement) copied.firstChild();
        assertEquals("p", p.localName());
        assertEquals(3, p.line);
        assertNull(p.firstChild());
        assertEquals("empty", ((TreeElement) copied.nextSibling()).localName());
        assertEquals(4, ((TreeElement) copied.nextSibling()).line);
    }

    /** Text other than white space directly inside the matched element is reported, and not copied. */
    @Test
    public void textOutsideChildIsReported() {
        final List<String> reported = new ArrayList<String>();
        ElementHandler handler = new ElementHandler(name -> (a.a.a.f.XMLErrorReporter) (domain, key, arguments, severity) -> {
            reported.add(key + severity);
            return key;
        });
        a.a.a.b.QName matched = name(RootElementName.NAMESPACE, RootElementName.LOCAL_NAME);
        handler.startDocument(PLACE, null, null, null);
        handler.startElement(matched, NONE, null);
        handler.characters(text(" \t\n"), null);
        assertTrue(reported.isEmpty());
        handler.characters(text(" stray "), null);
        handler.endElement(matched, null);
        assertEquals(1, reported.size());
        assertEquals("1", reported.get(0));
        assertEquals("<" + RootElementName.LOCAL_NAME + "></" + RootElementName.LOCAL_NAME + ">", ((TreeElement) handler.getWriter().firstChild()).content);
    }
}
