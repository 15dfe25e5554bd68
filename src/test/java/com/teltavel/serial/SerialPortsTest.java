package com.teltavel.serial;

import static org.junit.Assert.*;

import app.ui.model.ConfigImplTest;

import gnu.io.CommPortIdentifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;

import org.junit.Test;

public class SerialPortsTest {

    @Test
    public void mainListsTheStandInDevicesPort() throws Exception {
        Process device = ConfigImplTest.startDevice();
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        HashSet<CommPortIdentifier> ports;
        try {
            SerialPorts.main(new String[0]);
            ports = SerialPorts.listPorts();
        } finally {
            System.setOut(out);
            ConfigImplTest.stopDevice(device);
        }
        assertTrue(buffer.toString(), buffer.toString().contains(ConfigImplTest.PORT));
        assertEquals(1, ports.size());
        assertEquals(ConfigImplTest.PORT, ports.iterator().next().getName());
    }

    /** The port's reader echoes what the port sends and ends with its stream. */
    @Test
    public void theReaderEchoesUntilTheStreamEnds() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        Thread reader = new Thread(new SerialReader(new ByteArrayInputStream("$GP".getBytes())));
        reader.setDaemon(true);
        try {
            reader.start();
            reader.join(5000);
        } finally {
            System.setOut(out);
        }
        assertFalse(reader.isAlive());
        assertEquals("$GP", buffer.toString());
    }
}
