/*
 * Starts a device process before each test and stops it after, then drives a GpsTracker through
 * reconnect, open, close and a reconnect once the device has gone. isReading is checked after
 * every step.
 */
package com.teltavel.serial;

import static org.junit.Assert.*;

import app.ui.model.ConfigImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GpsTrackerTest {

    private Process device;

    @Before
    public void start() throws Exception {
        device = ConfigImplTest.startDevice();
    }

    @After
    public void stop() throws Exception {
        ConfigImplTest.stopDevice(device);
    }

    /** Start reads the port until Stop; reconnect with the device gone does not throw and stays closed. */
    @Test
    public void receiverOpensClosesAndReconnectsWithoutDevice() throws Exception {
        GpsTracker tracker = new GpsTracker();
        // Reconnecting before any port has been opened leaves the tracker not reading.
        tracker.reconnect();
        assertFalse(tracker.isReading());
        // The same port is given for both of the first two arguments.
        tracker.openReceiver(ConfigImplTest.PORT, ConfigImplTest.PORT, 4800);
        assertTrue(tracker.isReading());
        tracker.close();
        assertFalse(tracker.isReading());
        // The device is stopped here, mid-test, so the following reconnect finds no port; stop()
        // then calls stopDevice a second time.
        ConfigImplTest.stopDevice(device);
        tracker.reconnect();
        assertFalse(tracker.isReading());
    }
}
