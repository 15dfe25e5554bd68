/*
 * Lists the available comm ports and opens one serial port for an interactive console session.
 * listPorts prints every identifier the library enumerates and returns those whose type is 1.
 * openPort opens a named port at 4800 baud, 8 data bits, 1 stop bit and no parity. It then starts
 * a SerialReader thread that echoes port input to stdout and a SerialWriter thread that sends
 * stdin to the port.
 */
package com.teltavel.serial;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashSet;

public class SerialPorts {

    public static void main(String[] args) {
        listPorts();
    }

    /**
     * A raw HashSet returned as typed; duplicates collapse by the identifiers' equals.
     */
    public static HashSet<CommPortIdentifier> listPorts() {
        HashSet h = new HashSet();
        Enumeration thePorts = CommPortIdentifier.getPortIdentifiers();
        System.out.println(decrypt(""));
        while (thePorts.hasMoreElements()) {
            System.out.println(decrypt(""));
            CommPortIdentifier com = (CommPortIdentifier) thePorts.nextElement();
            // Port types other than 1 fall through the switch; they are printed by the line above
            // but are not collected.
            switch (com.getPortType()) {
                case 1:
                    System.out.println(new StringBuffer().append(decrypt("")).append(com.getName()).append(decrypt("")).append(com).toString());
                    h.add(com);
                    break;
            }
        }
        return h;
    }

    public static void openPort() {
        try {
            CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(decrypt(""));
            // A port that is not type 1 makes openPort return without any message.
            if (portId.getPortType() != 1) {
                return;
            }
            // Waits up to 50 ms for ownership; a port held by another owner raises
            // PortInUseException.
            CommPort commPort = portId.open(decrypt(""), 50);
            if (commPort instanceof SerialPort) {
                SerialPort serialPort = (SerialPort) commPort;
                serialPort.setSerialPortParams(4800, 8, 1, 0);
                InputStream in = serialPort.getInputStream();
                OutputStream out = serialPort.getOutputStream();
                // Both threads run independently and are not joined, so openPort returns right
                // after starting them.
                new Thread(new SerialReader(in)).start();
                new Thread(new SerialWriter(out)).start();
            } else {
                System.out.println(decrypt(""));
            }
        } catch (PortInUseException e) {
            System.out.println(decrypt(""));
        } catch (Exception e2) {
            System.err.println(decrypt(""));
            e2.printStackTrace();
        }
    }

    // decodes an obfuscated string literal with a rotating XOR key
    private static String decrypt(String encStr) {
        if (encStr.isEmpty()) return encStr;
        char c;
        char[] decStr = encStr.toCharArray();
        int i = decStr.length;
        int j = 0;
        do {
            c = decStr[j];
            // Index j uses key position j % 5, so a five-character cycle repeats along the string.
            switch (j % 5) {
                case 0:
                    c = (char) (c ^ 31);
                    break;
                case 1:
                    c = (char) (c ^ '0');
                    break;
                case 2:
                    c = (char) (c ^ 4);
                    break;
                case 3:
                    c = (char) (c ^ '_');
                    break;
                case 4:
                    c = (char) (c ^ '8');
                    break;
            }
            decStr[j] = c;
            j++;
        } while (j < i);
        return new String(decStr);
    }
}
