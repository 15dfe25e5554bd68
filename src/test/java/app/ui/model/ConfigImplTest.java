/*
 * Runs ConfigImpl against a device that a shell script emulates; the script writes sentences to a
 * serial link at a file path. The device is started once for the class and stopped after all
 * tests. The configuration given to configure is a Hashtable keyed by class. configure comes
 * before open, and close must follow open before the port can be opened again.
 */
package app.ui.model;

import static org.junit.Assert.*;

import device.gps.nmea.Sentence;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigImplTest {

    /**
     * The link the stand-in device (stubs/gps-device.sh) makes: nrjavaserial lists it as its only
     * serial port, read once when gnu.io loads, so it is set before any test touches gnu.io.
     */
    public static final String PORT = new File(System.getProperty("java.io.tmpdir"),
            "gps-test-" + ProcessHandle.current().pid()).getPath();

    static {
        System.setProperty("gnu.io.rxtx.SerialPorts", PORT);
    }

    /** Starts the stand-in device at 48.1173 N 11.51667 E and waits for its two ends. */
    public static Process startDevice() throws Exception {
        Process device = new ProcessBuilder("bash", "stubs/gps-device.sh", PORT, "48.1173", "11.51667",
                "2026-12-14 12:35:19").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start();
        // Waits up to 50 x 100 ms = 5 s for both ends of the link to appear.
        for (int i = 0; i < 50 && !(new File(PORT).exists() && new File(PORT + "-device").exists()); i++) {
            Thread.sleep(100);
        }
        // Extra settle time after the files exist, before the first open.
        Thread.sleep(300);
        assertTrue(new File(PORT).exists());
        return device;
    }

    public static void stopDevice(Process device) throws Exception {
        device.destroy();
        // The wait is bounded, so a device that ignores destroy cannot hang the class teardown.
        device.waitFor(5, TimeUnit.SECONDS);
    }

    /** The configuration as the program's callers give it: the port name and the speed, by type. */
    public static Hashtable config(String port, int speed) {
        Hashtable config = new Hashtable();
        config.put(String.class, port);
        config.put(Integer.class, Integer.valueOf(speed));
        return config;
    }

    /**
     * Shared by all tests, set in start and ended in stop.
     */
    private static Process device;

    @BeforeClass
    public static void start() throws Exception {
        device = startDevice();
    }

    @AfterClass
    public static void stop() throws Exception {
        stopDevice(device);
    }

    /** The serial transport's job: open the port, read what the device writes, release the port on close. */
    @Test
    public void readsWhatTheDeviceWritesAndReleasesThePort() throws Exception {
        ConfigImpl storage = new ConfigImpl();
        storage.configure(config(PORT, 4800));
        storage.open();
        InputStream in = storage.openInputStream();
        StringBuilder text = new StringBuilder();
        long end = System.currentTimeMillis() + 5000;
        // Reads for up to 5 s until a $GPGLL sentence has been seen and the buffer ends in CR LF,
        // so that sentence is complete.
        while (System.currentTimeMillis() < end
                && !(text.indexOf("$GPGLL") >= 0 && text.toString().endsWith("\r\n"))) {
            // Checking available first keeps read from blocking, so the deadline is always
            // checked.
            if (in.available() > 0) {
                text.append((char) in.read());
            } else {
                Thread.sleep(20);
            }
        }
        storage.close();
        // Starts at the first $GPGLL, which the loop made sure is followed by a line end.
        String line = text.substring(text.indexOf("$GPGLL"));
        assertTrue(line, new Sentence(line).isValid());
        // Worked: 48.1173 degrees is 48 degrees and 0.1173 x 60 = 7.038 minutes, written degrees
        // then minutes as 4807.0380.
        assertEquals("4807.0380", new Sentence(line).getFields().get(0));

        // the port was released: it opens again
        storage.open();
        storage.close();
    }

    /** No port configured, or a port that is not there: the transport's own exception. */
    @Test
    public void withoutPortFailsWithAppException() throws Exception {
        try {
            // The table is empty, with no String.class entry for the port, so configure itself
            // fails.
            new ConfigImpl().configure(new Hashtable());
            fail();
        } catch (AppException expected) {
        }
        ConfigImpl storage = new ConfigImpl();
        // configure succeeds here; a missing device only shows at open.
        storage.configure(config(PORT + "-absent", 4800));
        try {
            storage.open();
            fail();
        } catch (AppException expected) {
        }
    }
}
