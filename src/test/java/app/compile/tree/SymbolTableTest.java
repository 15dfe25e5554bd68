/*
 * Checks that SymbolTable.create chooses an ArraySymbolTable for five keys and a HashSymbolTable
 * for six, that both find every stored key and miss absent ones, and that lookup keeps the first
 * instance of a name only while there is room.
 */
package app.compile.tree;

import static org.junit.Assert.*;

import org.junit.Test;

public class SymbolTableTest {

    /**
     * Each entry's kind equals its index, so a hit can be checked by reading kind back.
     */
    private static SymbolTable filled(int size) {
        SymbolTable table = SymbolTable.create(size);
        for (int i = 0; i < size; i++) {
            table.put("k" + i, new SymbolEntry("k" + i, i, 0, null));
        }
        return table;
    }

    /** Up to five keys an array holds them, above a hash table; both find every key and miss others. */
    @Test
    public void putAndGetUpToFiveKeysAndBeyond() {
        SymbolTable small = filled(5);
        SymbolTable large = filled(6);
        assertTrue(small instanceof ArraySymbolTable);
        assertTrue(large instanceof HashSymbolTable);
        for (int i = 0; i < 5; i++) {
            assertEquals(i, small.get("k" + i).kind);
        }
        for (int i = 0; i < 6; i++) {
            assertEquals(i, large.get("k" + i).kind);
        }
        // "k5" is one past the five stored keys, and "k6" one past the six, so both must miss.
        assertNull(small.get("k5"));
        assertNull(large.get("k6"));
    }

    /** lookup gives the first copy of a name it was given, and the name itself once the table is full. */
    @Test
    public void lookupKeepsFirstCopyWhileThereIsRoom() {
        // Room for a single name, so the second distinct name finds the table full.
        SymbolTable table = SymbolTable.create(1);
        String first = new String("name");
        assertSame(first, table.lookup(first));
        // An equal but distinct string gets back the instance stored first.
        assertSame(first, table.lookup(new String("name")));
        String other = new String("other");
        assertSame(other, table.lookup(other));
        // A full table returns "other" unchanged and does not store it.
        assertNull(table.get("other"));
    }
}
