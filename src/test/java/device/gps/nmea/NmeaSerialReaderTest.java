/*
 * Runs the NMEA reader against a simulated device from ConfigImplTest and records each sentence
 * the read loop hands on. The test waits for at least three sentences, stops the reader, checks
 * that its thread ended, and finds a GPGGA sentence whose latitude and longitude fields match the
 * device's output. The device process is stopped in finally even when an assertion fails.
 */
package device.gps.nmea;

import static org.junit.Assert.*;

import app.ui.model.ConfigImpl;
import app.ui.model.ConfigImplTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class NmeaSerialReaderTest {

    /** Records the sentences the read loop hands on, then handles them as the reader does. */
    static class RecordingReader extends NmeaSerialReader {
        /**
         * The reader thread adds to this list while the test thread reads its size, hence the
         * synchronized wrapper.
         */
        final List<Sentence> handed = Collections.synchronizedList(new ArrayList<Sentence>());

        protected void addEventListener(Sentence nmea) {
            // Recording before calling super keeps the reader's own handling of each sentence
            // unchanged.
            handed.add(nmea);
            super.addEventListener(nmea);
        }
    }

    /** The reader's job over the serial transport: read the device's sentences, stop when told. */
    @Test
    public void readsSentencesFromTheSerialPortAndStops() throws Exception {
        Process device = ConfigImplTest.startDevice();
        try {
            ConfigImpl storage = new ConfigImpl();
            storage.configure(ConfigImplTest.config(ConfigImplTest.PORT, 4800));
            RecordingReader reader = new RecordingReader();
            reader.setStorage(storage);
            reader.start();
            // The thread is taken before stop so that the test can still join it and check that it
            // ended.
            Thread thread = reader.readerThread;
            // The loop polls for up to 50 × 100 ms, that is 5 seconds, for three sentences.
            for (int i = 0; i < 50 && reader.handed.size() < 3; i++) {
                Thread.sleep(100);
            }
            reader.stop();
            // join waits up to 2 seconds, so the assertion below fails if the loop ignores stop.
            thread.join(2000);
            assertFalse(thread.isAlive());

            assertTrue(reader.handed.size() >= 3);
            Sentence gga = null;
            // Iterating a synchronized list needs its lock, or a late add from the reader could
            // break the loop.
            synchronized (reader.handed) {
                for (Sentence s : reader.handed) {
                    if (s.getType().equals("GPGGA")) {
                        gga = s;
                    }
                }
            }
            assertNotNull(gga);
            // Field 0 is the time, so field 1 is the latitude and field 3 the longitude, as the
            // device sends them.
            assertEquals("4807.0380", gga.getFields().get(1));
            assertEquals("01131.0002", gga.getFields().get(3));
        } finally {
            ConfigImplTest.stopDevice(device);
        }
    }
}
