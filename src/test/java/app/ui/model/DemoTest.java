/*
 * Checks Demo's entry point, and checks how StatusPanel prints a measurement event, capturing
 * System.out around the call and restoring it in finally.
 */
package app.ui.model;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DemoTest {

    /** Demo starts the reader over a serial transport that it never configures: the transport refuses. */
    @Test(expected = AppException.class)
    public void demoWithoutAPortEndsWithTheTransportsOwnException() throws Exception {
        // No arguments are given, so no port is configured before the transport opens.
        Demo.main(new String[0]);
    }

    /** The measurement event (its name is hidden, so "") prints one line a measurement. */
    @Test
    public void statusPanelPrintsEachMeasurementOfAMeasurementEvent() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush puts every printed line in the buffer before it is read.
        System.setOut(new PrintStream(buffer, true));
        try {
            Measurement[] measurements = { new Measurement(12, 0.5f, 2f, 3), new Measurement(40, 1.5f, 4f, 7) };
            new StatusPanel().propertyChange(new PropertyChangeEvent(this, "", null, measurements));
        } finally {
            System.setOut(out);
        }
        String[] lines = buffer.toString().split("\\R");
        assertEquals(2, lines.length);
        // Worked: the four values' string forms joined, 12, 0.5, 2.0 and 3, give 120.52.03.
        assertEquals("120.52.03", lines[0]);
        assertEquals("401.54.07", lines[1]);
    }
}
