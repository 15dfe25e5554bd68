package app.config.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.core.model.elements.NodeCollection;
import app.dom.elements.AnchorAttributes;
import org.junit.Test;

public class ContainerNodeTest {

    // Sections, items and footnotes are made under hidden tag names, which are empty here.
    private final Document doc = new Document();
    private final ContainerNode table = new ContainerNode(doc, "table");

    /** Items are created at an index, counted in order, and removed by index. */
    @Test
    public void addInsertAndRemoveItems() {
        ChildNode a = (ChildNode) table.createItem(0);
        ChildNode b = (ChildNode) table.createItem(1);
        ChildNode first = (ChildNode) table.createItem(0);
        NodeCollection items = table.getFirstItems();
        assertSame(first, items.get(0));
        assertSame(a, items.get(1));
        assertSame(b, items.get(2));
        assertNull(items.get(3));

        table.removeItem(1);
        assertSame(first, items.get(0));
        assertSame(b, items.get(1));
        assertNull(a.getParentNode());
    }

    /** Items past the container's own go into its last section, are counted with them, and are removed from it. */
    @Test
    public void itemsInsideSections() {
        table.createItem(0);
        Section section = (Section) table.getOrCreateSection();
        assertSame(section, table.findSection());
        assertEquals(1, ((ItemList) table.getLastItems()).getCount());

        ChildNode inSection = (ChildNode) table.createItem(1);
        assertSame(section, inSection.getParentNode());
        ChildNode before = (ChildNode) table.createItem(1);
        assertSame(section, before.getParentNode());
        assertSame(before, section.getFirstChild());
        assertEquals(3, ((ItemList) table.getFirstItems()).getCount());

        table.removeItem(2);
        assertNull(inSection.getParentNode());
        assertEquals(2, ((ItemList) table.getFirstItems()).getCount());

        table.removeSection();
        assertNull(table.findSection());
        assertEquals(1, ((ItemList) table.getFirstItems()).getCount());
    }

    /** A section whose name is not the section name is refused; a new one replaces the old. */
    @Test(expected = IllegalArgumentException.class)
    public void foreignSectionIsRefused() {
        Section first = new Section(doc, "");
        table.addSection(first);
        Section second = new Section(doc, "");
        table.addSection(second);
        assertNull(first.getParentNode());
        assertSame(second, table.findSection());
        table.addSection(new Section(doc, "other"));
    }

    /** Footnotes of a row are made at an index among the other footnotes and removed by index. */
    @Test
    public void footnotesOfARow() {
        ChildNode row = (ChildNode) table.createItem(0);
        Footnote one = (Footnote) row.getOrCreateSibling(0);
        Footnote two = (Footnote) row.getOrCreateSibling(1);
        Footnote zero = (Footnote) row.getOrCreateSibling(0);
        NodeCollection footnotes = row.getParentList();
        assertSame(zero, footnotes.get(0));
        assertSame(one, footnotes.get(1));
        assertSame(two, footnotes.get(2));

        row.removeChild(1);
        assertNull(one.getParentNode());
        assertSame(two, footnotes.get(1));

        // a new list replaces every footnote that the row had
        Footnote only = new Footnote(doc, "");
        row.setParentList(i -> i == 0 ? only : null);
        assertSame(only, row.getFirstChild());
        assertNull(only.getNextSibling());
    }

    /** A paragraph moved to the last place among its block's paragraphs goes after the last one. */
    @Test
    public void paragraphMovesToTheLastPlace() {
        class Block extends BaseBlock implements AnchorAttributes {
            Block() {
                super(doc, "block");
            }
        }
        Block block = new Block();
        Paragraph first = new Paragraph(doc, ""), second = new Paragraph(doc, ""), third = new Paragraph(doc, "");
        block.appendChild(first);
        block.appendChild(second);
        block.appendChild(third);
        first.moveToIndex(2);
        assertSame(second, block.getFirstChild());
        assertSame(first, block.getLastChild());
        assertEquals(2, first.indexInParent());
    }
}
