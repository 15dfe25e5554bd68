/*
 * Owns at most one NmeaSerialReader at a time. openReceiver closes any previous reader, starts a
 * new one and remembers its port so reconnect can reopen it. The reader reports fixes through
 * propertyChange, which stores the latest fix, appends it to the track and, while forwarding is
 * on, queues run on the display thread. detectPort probes every serial port in parallel, one speed
 * after another.
 */
package com.teltavel.serial;

import app.ui.model.AppException;
import app.ui.model.ConfigImpl;
import app.ui.model.GeoVertex;
import app.ui.model.Storage;
import com.teltavel.Explorer;
import device.gps.nmea.NmeaSerialReader;
import gnu.io.CommPortIdentifier;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

/**
 * The GPS receiver on a serial port: finds the port, reads NMEA sentences from it, keeps the
 * current fix and the track of fixes, and, while forwarding, has the map follow the fix.
 */
public class GpsTracker implements PropertyChangeListener, Runnable {
    /** NMEA 0183 speed first, then the speed most receivers use besides. */
    static final int[] SPEEDS = { 4800, 9600 };

    public static boolean paused;

    /**
     * Null means no receiver is open. The field is volatile so that a close on one thread is seen
     * by isReading on another.
     */
    private volatile NmeaSerialReader reader;
    /**
     * Read on the reader's thread in propertyChange and again on the display thread in run.
     */
    private volatile boolean forwarding;
    private volatile GeoVertex currentFix;
    /**
     * Grows by one entry per fix and is not cleared in this class.
     */
    private final Vector vertices = new Vector();
    private String label;
    private String token;
    /**
     * -1 means no speed was given, and then none is put into the reader's configuration.
     */
    private int code = -1;

    public void setForwarding(boolean forwarding) {
        this.forwarding = forwarding;
    }

    public boolean isReading() {
        return reader != null;
    }

    public void reconnect() {
        // Acts only after a port was opened once and while no reader is open. It reuses the last
        // port and speed that opened successfully.
        if (token != null && reader == null) {
            openReceiver(label, token, code);
        }
    }

    /**
     * Tries every serial port at each speed in turn, the ports at the same time.
     *
     * @return the first request that succeeded, or null
     */
    public RequestTask detectPort() {
        try {
            Vector ports = new Vector();
            Enumeration identifiers = CommPortIdentifier.getPortIdentifiers();
            while (identifiers.hasMoreElements()) {
                CommPortIdentifier identifier = (CommPortIdentifier) identifiers.nextElement();
                if (identifier.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                    ports.add(identifier.getName());
                }
            }
            for (int s = 0; s < SPEEDS.length; s++) {
                RequestTask[] tasks = new RequestTask[ports.size()];
                Thread[] threads = new Thread[ports.size()];
                for (int i = 0; i < tasks.length; i++) {
                    // The port name serves as both label and token of the request.
                    tasks[i] = new RequestTask((String) ports.get(i), (String) ports.get(i), SPEEDS[s]);
                    threads[i] = new Thread(tasks[i]);
                    threads[i].start();
                }
                // All probes at one speed finish before any result is checked. So the first
                // success in port order wins, and 4800 is tried on every port before 9600.
                for (int i = 0; i < tasks.length; i++) {
                    threads[i].join();
                }
                for (int i = 0; i < tasks.length; i++) {
                    if (tasks[i].succeeded) {
                        return tasks[i];
                    }
                }
            }
        } catch (Throwable th) {
            // no native serial library, or interrupted
            th.printStackTrace();
        }
        // Also reached when there are no serial ports or none answers at either speed.
        return null;
    }

    /**
     * Starts reading the port named by token at the speed code; label names the port.
     * Never throws: when the port cannot be opened the tracker stays closed.
     */
    public void openReceiver(String label, String token, int code) {
        // Closing first keeps only one reader open, even when the new port then fails.
        close();
        NmeaSerialReader nsr = new NmeaSerialReader();
        try {
            Hashtable config = new Hashtable();
            // The configuration is keyed by class: String.class for the port and Integer.class for
            // the speed.
            config.put(String.class, token);
            if (code > -1) {
                config.put(Integer.class, Integer.valueOf(code));
            }
            Storage storage = new ConfigImpl();
            storage.configure(config);
            nsr.setStorage(storage);
            nsr.addPropertyChangeListener(this);
            nsr.start();
            // These fields are set only after start succeeds. On failure they keep the last port
            // that opened, which reconnect would then retry.
            this.reader = nsr;
            this.label = label;
            this.token = token;
            this.code = code;
        } catch (Throwable th) {
            th.printStackTrace();
            // Stopping the half-started reader is best effort, and any failure of its own is
            // ignored.
            try {
                nsr.stop();
            } catch (Throwable ignored) {
            }
        }
    }

    public void close() {
        // Taken into a local and cleared before stopping, so isReading reports closed at once and
        // a second close does nothing.
        NmeaSerialReader nsr = reader;
        reader = null;
        if (nsr != null) {
            try {
                nsr.stop();
            } catch (AppException e) {
                e.printStackTrace();
            }
        }
    }

    public GeoVertex getCurrentFix() {
        return currentFix;
    }

    public Vector getVertices() {
        return vertices;
    }

    public void propertyChange(PropertyChangeEvent event) {
        // Other property changes from the reader are ignored.
        if (!(event.getNewValue() instanceof GeoVertex)) {
            return;
        }
        currentFix = (GeoVertex) event.getNewValue();
        vertices.add(currentFix);
        Display display = Explorer.display;
        // Once the display is disposed, fixes are still recorded but the map no longer follows
        // them.
        if (forwarding && !display.isDisposed()) {
            display.asyncExec(this);
        }
    }

    /**
     * On the display thread: centres the map on the current fix, as mode three does.
     */
    public void run() {
        // Checked again because forwarding may have been turned off between queueing and running.
        if (forwarding) {
            Explorer.instance.setMode(3);
        }
    }
}
