/*
 * Writes small XML files into a temporary folder, parses one with XmlParser and walks the
 * resulting XmlElement tree. It checks lookups by child name, lists of same-named children, text
 * and attributes, and expects a badly nested file to throw.
 */
package app.error;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import a.d.f.XmlParser;

public class XmlElementTest {

    /**
     * The rule gives each test a new folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A file parsed by e and walked through y, q and m: elements by name, lists, text, attributes. */
    @Test
    public void parsesAndWalksADocument() throws Exception {
        File file = folder.newFile("map.xml");
        // The empty note element between the two columns shows that getChildren keeps only the
        // named children.
        Files.write(file.toPath(), ("<map><title>Cities</title><columns>"
                + "<column type=\"int\">n</column><note/><column type=\"text\" size=\"40\">c</column>"
                + "</columns></map>").getBytes(StandardCharsets.UTF_8));

        XmlElement root = new XmlParser().parse(file).getRootElement();
        assertEquals("Cities", root.getChild("title").getText());
        assertNull(root.getChild("missing"));
        XmlElement columns = root.getChild("columns");
        List list = columns.getChildren("column");
        assertEquals(2, list.size());
        XmlElement first = (XmlElement) list.get(0);
        XmlElement second = (XmlElement) list.get(1);
        assertEquals("n", first.getText());
        assertEquals("int", first.getAttribute("type").getValue());
        // An absent attribute gives null rather than an empty value.
        assertNull(first.getAttribute("size"));
        assertEquals("40", second.getAttribute("size").getValue());
        // getChildren looks only at direct children, and root's only columns are under "columns".
        assertTrue(root.getChildren("column").isEmpty());
        // With two matches, getChild returns the first one.
        assertEquals("n", columns.getChild("column").getText());
    }

    @Test(expected = Exception.class)
    public void malformedFileThrows() throws Exception {
        File file = folder.newFile("bad.xml");
        // The title element is never closed before map ends.
        Files.write(file.toPath(), "<map><title></map>".getBytes(StandardCharsets.UTF_8));
        new XmlParser().parse(file);
    }
}
