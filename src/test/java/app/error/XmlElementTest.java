package app.error;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import a.d.f.e;

public class XmlElementTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A file parsed by e and walked through y, q and m: elements by name, lists, text, attributes. */
    @Test
    public void parsesAndWalksADocument() throws Exception {
        File file = folder.newFile("map.xml");
        Files.write(file.toPath(), ("<map><title>Cities</title><columns>"
                + "<column type=\"int\">n</column><note/><column type=\"text\" size=\"40\">c</column>"
                + "</columns></map>").getBytes(StandardCharsets.UTF_8));

        q root = new e().a(file).k();
        assertEquals("Cities", root.d("title").s());
        assertNull(root.d("missing"));
        q columns = root.d("columns");
        List list = columns.h("column");
        assertEquals(2, list.size());
        q first = (q) list.get(0);
        q second = (q) list.get(1);
        assertEquals("n", first.s());
        assertEquals("int", first.b("type").o());
        assertNull(first.b("size"));
        assertEquals("40", second.b("size").o());
        assertTrue(root.h("column").isEmpty());
        assertEquals("n", columns.d("column").s());
    }

    @Test(expected = Exception.class)
    public void malformedFileThrows() throws Exception {
        File file = folder.newFile("bad.xml");
        Files.write(file.toPath(), "<map><title></map>".getBytes(StandardCharsets.UTF_8));
        new e().a(file);
    }
}
