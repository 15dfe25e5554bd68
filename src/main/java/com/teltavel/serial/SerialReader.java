/*
 * Echoes an input stream to standard output one byte at a time until the stream reports end of
 * data or an I/O error occurs.
 */
package com.teltavel.serial;

import java.io.IOException;
import java.io.InputStream;

public class SerialReader implements Runnable {
    InputStream in;

    public SerialReader(InputStream in) {
        this.in = in;
    }

    public void run() {
        byte[] buffer = new byte[1024];
        int len = -1;
        int c = -1;
        try {
            while (true) {
                c = this.in.read();
                if (c == -1) {
                    break;
                }
                // Each byte 0 to 255 is printed as the char with that code.
                System.out.print((char) c);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
