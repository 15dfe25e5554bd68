/*
 * Copies standard input to an output stream byte by byte until end of input. GpsTracker.paused is
 * read once, and a true value limits the loop to one byte.
 */
package com.teltavel.serial;

import java.io.IOException;
import java.io.OutputStream;

public class SerialWriter implements Runnable {
    OutputStream out;

    public SerialWriter(OutputStream out) {
        this.out = out;
    }

    public void run() {
        int c = 0;
        boolean paused = GpsTracker.paused;
        try {
            do {
                c = System.in.read();
                if (c <= -1) {
                    break;
                }
                this.out.write(c);
            } while (!paused);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
