package com.teltavel.pool;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.eclipse.swt.graphics.Rectangle;
import org.junit.Test;

public class PackedBitMaskTest {

    @Test
    public void selfTestPrintsTheMaskAfterTwoFilledRectangles() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            PackedBitMask.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = buffer.toString().split("\\R");
        // five numbers, then one line of 60 cells a row for 20 rows
        assertEquals(25, lines.length);
        for (int y = 0; y < 20; y++) {
            String row = lines[5 + y];
            assertEquals(60, row.length());
            for (int x = 0; x < 60; x++) {
                boolean first = x >= 30 && x < 70 && y >= 0 && y < 10;
                boolean second = x >= 10 && x < 42 && y >= 5 && y < 15;
                assertEquals("cell " + x + "," + y, first || second ? '1' : '0', row.charAt(x));
            }
        }
    }

    /** A rectangle is clear only when no row of it has a set bit, not only its first, middle and last. */
    @Test
    public void aRectangleWithASetBitInAnyRowIsNotClear() {
        PackedBitMask mask = new PackedBitMask(64, 20);
        mask.fillRect(5, 2, 3, 1);
        Rectangle marked = new Rectangle(0, 0, 40, 10);
        Rectangle clear = new Rectangle(0, 10, 40, 10);
        assertFalse(mask.isFilled(marked));
        assertSame(clear, mask.findFirstFilled(new Rectangle[] { marked, clear }));
    }
}
