package app.protocol.element;

import static org.junit.Assert.*;

import app.metadata.m;
import app.net.client.ClientBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ElementHandlerTest {

    private static a.a.a.b.e name(String namespace, String local) {
        a.a.a.b.e name = new a.a.a.b.e();
        name.d = namespace;
        name.b = local;
        return name;
    }

    private static a.a.a.b.m text(String s) {
        a.a.a.b.m text = new a.a.a.b.m();
        text.a_3 = s.toCharArray();
        text.b = 0;
        text.c = s.length();
        return text;
    }

    private static a.a.a.b.f attributes(final String local, final String value) {
        return new a.a.a.b.f() {
            public int getLength() {
                return local == null ? 0 : 1;
            }

            public a.a.a.b.e getName(int index) {
                return name(null, local);
            }

            public String getValue(int index) {
                return value;
            }
        };
    }

    private static final a.a.a.b.f NONE = attributes(null, null);

    private static int line;

    private static final a.a.a.b.k PLACE = new a.a.a.b.k() {
        public int e() {
            return line;
        }

        public int f() {
            return 1;
        }
    };

    /** The element whose name is m's (a hidden name, so the empty one) is copied with its content into the writer tree. */
    @Test
    public void copiesMatchedElementIntoWriterTree() {
        ElementHandler handler = new ElementHandler(new ClientBase());
        a.a.a.b.e outer = name(null, "outer");
        a.a.a.b.e matched = name(m.f, m.h);
        a.a.a.b.e child = name(null, "p");
        a.a.a.b.e inner = name(null, "b");
        handler.a(PLACE, null, null, null);
        line = 1;
        handler.a(outer, NONE, null);
        line = 2;
        handler.a(matched, attributes("k", "v\""), null);
        handler.b(text("\n  "), null);
        line = 3;
        handler.a(child, NONE, null);
        handler.b(text("a < b"), null);
        handler.a(inner, NONE, null);
        handler.a(null);
        handler.b(text("<x>"), null);
        handler.b(null);
        handler.a(inner, null);
        handler.a(child, null);
        handler.a(text("note"), null);
        handler.a(matched, null);
        line = 4;
        handler.b(name(null, "empty"), NONE, null);
        handler.a(outer, null);
        handler.c(null);

        a.c.a.m writer = handler.getWriter();
        TreeElement top = (TreeElement) writer.V();
        assertEquals("outer", top.bd());
        assertEquals(1, top.line);
        assertNull(top.content);
        TreeElement copied = (TreeElement) top.V();
        assertEquals(m.h, copied.bd());
        assertEquals(2, copied.line);
        assertEquals("v\"", ((SessionElement) copied.Z().a(0)).d());
        assertEquals("<" + m.h + " k=\"v&quot;\"><p>a &lt; b<b><![CDATA[<x>]]></b></p><!--note--></" + m.h + ">",
                copied.content);
        // the matched element's direct child is in the tree, deeper elements only in the copy
        TreeElement p = (TreeElement) copied.V();
        assertEquals("p", p.bd());
        assertEquals(3, p.line);
        assertNull(p.V());
        assertEquals("empty", ((TreeElement) copied.Y()).bd());
        assertEquals(4, ((TreeElement) copied.Y()).line);
    }

    /** Text other than white space directly inside the matched element is reported, and not copied. */
    @Test
    public void textOutsideChildIsReported() {
        final List<String> reported = new ArrayList<String>();
        ElementHandler handler = new ElementHandler(name -> (a.a.a.f.be) (domain, key, arguments, severity) -> {
            reported.add(key + severity);
            return key;
        });
        a.a.a.b.e matched = name(m.f, m.h);
        handler.a(PLACE, null, null, null);
        handler.a(matched, NONE, null);
        handler.b(text(" \t\n"), null);
        assertTrue(reported.isEmpty());
        handler.b(text(" stray "), null);
        handler.a(matched, null);
        assertEquals(1, reported.size());
        assertEquals("1", reported.get(0));
        assertEquals("<" + m.h + "></" + m.h + ">", ((TreeElement) handler.getWriter().V()).content);
    }
}
