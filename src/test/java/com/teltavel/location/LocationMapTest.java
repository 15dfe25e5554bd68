package com.teltavel.location;

import static org.junit.Assert.*;

import com.teltavel.location.define.LocationItem;
import com.teltavel.location.define.LocationMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * Column names have one letter: LocationFormat treats a longer part as quoted text (its quote
 * mark is a hidden string, so every part starts and ends with it). The type name "" is the only
 * one ValueTypeRegistry knows while its type names are hidden.
 */
public class LocationMapTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File data;

    @Before
    public void writeDataFile() throws Exception {
        LocationRegistry.setDirectory(folder.getRoot().getPath());
        data = new File(folder.getRoot(), "cities.txt");
        Files.write(data.toPath(), Arrays.asList("Paris|FR|2100000", "", "Lyon|FR|500000", "Bern|CH|130000"),
                StandardCharsets.UTF_8);
    }

    @After
    public void resetDirectory() {
        LocationRegistry.setDirectory("");
    }

    static Config cities() {
        Config map = new Config();
        map.setTitle("Cities");
        map.setDataColumns(new DataColumn[] { new DataColumn("n", "", 0), new DataColumn("c", "", 1),
                new DataColumn("p", "", 2) });
        map.setColumnDefinitions(new ColumnDefinition[] { new ColumnDefinition(map, "Name", "n"),
                new ColumnDefinition(map, "Population", "p", 60) });
        map.setDataFile("cities.txt");
        map.setShowTooltips(true); // joined to isEditable
        map.setLatitudeColumn("n+c"); // joined to the search content
        map.setSearchColumns(new String[] { "n", "c+p" }); // joined to the tips lines
        return map;
    }

    private static LocationItem find(LocationMap map, String search) {
        for (int i = 0; i < map.getSize(); i++)
            if (map.getTableOrderItem(i).getSearchString().indexOf(search) >= 0)
                return map.getTableOrderItem(i);
        return null;
    }

    /** Load, find in table order and by search content, update, remove, save and load again. */
    @Test
    public void loadEditSaveAndReload() throws Exception {
        Config map = cities();
        map.load();
        assertEquals(3, map.getSize());
        assertFalse(map.getMapNeedStore());
        assertEquals("Paris", map.getTableOrderItem(0).getTableColumn(0));
        assertEquals("500000", map.getTableOrderItem(1).getTableColumn(1));
        assertEquals("Population", map.getTableColumn(1).getTitle());
        assertEquals(60, map.getTableColumn(1).getWidth());

        LocationItem lyon = find(map, "lyonfr");
        assertSame(map, lyon.getParent());
        map.updateItem(lyon, "Lyons|FR|520000");
        assertEquals("520000", lyon.getDataColumn("p"));
        assertSame(lyon, find(map, "lyonsfr"));
        map.removeItem(find(map, "bernch"));
        assertNull(find(map, "bern"));
        assertTrue(map.getMapNeedStore());

        assertTrue(map.save());
        assertFalse(map.getMapNeedStore());
        assertEquals(Arrays.asList("Paris|FR|2100000", "Lyons|FR|520000"),
                Files.readAllLines(data.toPath(), StandardCharsets.UTF_8));
        Config again = cities();
        again.load();
        assertEquals(2, again.getSize());
        assertEquals("Lyons", again.getTableOrderItem(1).getDataColumn(0));
    }

    /** A new item joins the table and must be stored; tips lines join the non-empty formatted lines. */
    @Test
    public void newItemAndTips() {
        Config map = cities();
        LocationItem item = map.newItem("Oslo|NO|700000");
        assertEquals(1, map.getSize());
        assertSame(item, map.getTableOrderItems().get(0));
        assertTrue(map.getMapNeedStore());
        assertEquals("Oslo\nNO700000", item.getTipsString());
        assertNull(item.getDataColumn(3));
        assertNull(item.getDataColumn("x"));
        assertEquals(0f, item.getLatitude(), 0f); // no position column: the item stays at 0
    }

    /** The listeners find a registered map by name through LocationRegistry.findMap. */
    @Test
    public void registryFindsMapByName() {
        Config map = cities();
        int before = LocationRegistry.getMaps().length;
        LocationRegistry.register(map);
        try {
            assertSame(map, LocationRegistry.findMap("Cities"));
            LocationRegistry.register(map);
            // a listed map file that cannot be read registers nothing
            LocationRegistry.register(LocationMapReader.readLocationMap(new File(folder.getRoot(), "missing").getPath()));
            assertEquals(before + 1, LocationRegistry.getMaps().length);
        } finally {
            assertTrue(LocationRegistry.unregister(map));
        }
        assertNull(LocationRegistry.findMap("Cities"));
    }

    /** A data file that cannot be read leaves the items as they were. */
    @Test
    public void missingDataFileKeepsItems() {
        Config map = cities();
        map.newItem("Oslo|NO|700000");
        map.setDataFile("missing.txt");
        map.load();
        assertEquals(1, map.getSize());
    }
}
