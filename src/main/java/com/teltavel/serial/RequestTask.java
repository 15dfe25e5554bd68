/*
 * Runs one timed session of an NMEA serial reader. It builds a Hashtable config from the task's
 * token and code, uses it to configure a ConfigImpl storage, and hands that storage to the reader
 * before starting it. After a two-second wait it records the reader's hasErrors result in
 * succeeded, then always stops the reader. GpsTracker.paused is read once at the start of run;
 * when it is true, an empty config is used.
 */
package com.teltavel.serial;

import app.ui.model.ConfigImpl;
import app.ui.model.Storage;
import device.gps.nmea.NmeaSerialReader;

import java.util.Hashtable;

public class RequestTask implements Runnable {
    int code;
    String label;
    /**
     * Stays false if run throws before hasErrors is read.
     */
    boolean succeeded = false;
    String token;

    public RequestTask(String label, String token, int code) {
        this.label = label;
        this.token = token;
        this.code = code;
    }

    public String getLabel() {
        return this.label;
    }

    public String getToken() {
        return this.token;
    }

    public int getCode() {
        return this.code;
    }

    public void run() {
        boolean paused = GpsTracker.paused;
        Hashtable config = new Hashtable();
        NmeaSerialReader nsr = new NmeaSerialReader();
        if (!paused) {
            // The null check matters because Hashtable throws NullPointerException on a null
            // value.
            if (this.token != null) {
                config.put(decrypt(""), this.token);
            }
        }
        // Codes of -1 or lower are treated as absent and are left out of the config.
        if (!paused && this.code > -1) {
            config.put(decrypt(""), new Integer(this.code));
        }
        Storage rec = new ConfigImpl();
        try {
            // Storage is configured before it is attached to the reader and the reader is started.
            rec.configure(config);
            nsr.setStorage(rec);
            nsr.start();
            try {
                // Fixed 2000 ms window for the reader to work. An interrupt ends the wait early
                // and is otherwise ignored.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            this.succeeded = nsr.hasErrors();
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // Stops the reader on every path, and any exception from stop is swallowed so it
            // cannot mask the earlier outcome.
            try {
                if (paused) {
                    nsr.stop();
                } else if (nsr != null) {
                    nsr.stop();
                }
            } catch (Exception e2) {
            }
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
            // Same five-step rotating XOR as the other files, with different key characters.
            switch (j % 5) {
                case 0:
                    c = (char) (c ^ 'F');
                    break;
                case 1:
                    c = (char) (c ^ 25);
                    break;
                case 2:
                    c = (char) (c ^ 23);
                    break;
                case 3:
                    c = (char) (c ^ '1');
                    break;
                case 4:
                    c = (char) (c ^ 'V');
                    break;
            }
            decStr[j] = c;
            j++;
        } while (j < i);
        return new String(decStr);
    }
}
