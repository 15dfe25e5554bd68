/*
 * Starts a device process, runs SerialPorts.main with standard output captured and checks that the
 * printed list names the device's port.
 */
package com.teltavel.serial;

import static org.junit.Assert.*;

import app.ui.model.ConfigImplTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SerialPortsTest {

    @Test
    public void mainListsTheStandInDevicesPort() throws Exception {
        Process device = ConfigImplTest.startDevice();
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            SerialPorts.main(new String[0]);
        } finally {
            System.setOut(out);
            ConfigImplTest.stopDevice(device);
        }
        // The captured output is also the failure message, so a miss shows what was listed.
        assertTrue(buffer.toString(), buffer.toString().contains(ConfigImplTest.PORT));
    }
}
