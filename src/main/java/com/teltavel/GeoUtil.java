package com.teltavel;

import com.teltavel.ui.CoordinateInputPanel;
import com.teltavel.ui.DegMinInputPanel;
import com.teltavel.ui.DmsInputPanel;
import com.teltavel.ui.PointSetter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;

/**
 * Static utility methods for geographic coordinate formatting,
 * number parsing, distance calculation, canvas rendering, and other
 * common operations used throughout the application.
 */
public final class GeoUtil {

    /**
     * Read all bytes from an input stream into a ByteArrayInputStream.
     *
     * @param connStream the source input stream
     * @return a fully buffered ByteArrayInputStream, or null on error
     */
    public static InputStream bufferStream(InputStream connStream) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            while (true) {
                int b = connStream.read();
                if (b < 0) break;

                baos.write(b);
            }

            return new ByteArrayInputStream(baos.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Format a long as a comma-delimited string (e.g. 1,234,567).
     *
     * @param l the number to format
     * @return a human-readable string with thousands separators,
     *         or "-" if zero
     */
    public static final String formatWithCommas(long l) {
        String str1, str0;

        if (l == 0) return ("-");

        str1 = "" + l;
        str0 = "";

        while (str1.length() > 3) {
            str0 = "," + str1.substring(str1.length() - 3) + str0;
            str1 = str1.substring(0, str1.length() - 3);
        }

        str0 = str1 + str0;
        return (str0);
    }

    /**
     * Parse a comma-delimited long string (e.g. "1,234,567") back to
     * a primitive long.
     *
     * @param string1 the comma-delimited numeric string
     * @return the parsed long value, or 0 if empty
     */
    public static final long parseCommaLong(String string1) {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < string1.length(); ++i) {
            if (string1.charAt(i) == ',') continue;
            buf.append(string1.charAt(i));
        }

        if (buf.length() <= 0) return (0);
        return (Long.parseLong(buf.toString()));
    }

    /**
     * Parse a comma-delimited float string (e.g. "1,234.56") back
     * to a primitive float.
     *
     * @param string1 the comma-delimited numeric string
     * @return the parsed float value, or 0.0f if empty
     */
    public static final float parseCommaFloat(String string1) {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < string1.length(); ++i) {
            if (string1.charAt(i) == ',') continue;
            buf.append(string1.charAt(i));
        }

        if (buf.length() <= 0) return (0.0f);
        return (Float.parseFloat(buf.toString()));
    }

    /**
     * Format a coordinate value according to the current setting
     * (degrees, DMS, or degrees/minutes).
     *
     * @param coord the coordinate in decimal degrees
     * @return the formatted coordinate string
     */
    public static String formatCoordinate(double coord) {
        switch (SettingsStore.getZoomLevel()) {
            case 0: return (formatDegrees(coord));
            case 1: return (formatDegreesMinutesSeconds(coord));
            case 2: return (formatDegreesMinutes(coord));
        }
        return ("");
    }

    /**
     * Format a coordinate value with the alternative formatters,
     * according to the current setting.
     *
     * @param coord the coordinate in decimal degrees
     * @return the formatted coordinate string
     */
    public static String formatCoordinateAlt(double coord) {
        switch (SettingsStore.getZoomLevel()) {
            case 0: return (formatDegreesAlt(coord));
            case 1: return (formatDegreesMinutesSecondsAlt(coord));
            case 2: return (formatDegreesMinutesAlt(coord));
        }
        return ("");
    }

    /**
     * Format a coordinate as degrees with decimal places.
     *
     * @param dec the coordinate in decimal degrees
     * @return the formatted string with a sign-dependent suffix
     */
    public static String formatDegrees(double dec) {
        String deg = "" + (float) Math.abs(dec);
        deg = deg.substring(0, Math.min(deg.length(), 8));

        if (dec < 0) return (deg + unscramble(""));

        deg = deg + unscramble("");

        return (deg);
    }

    /**
     * Format a coordinate as degrees with decimal places, using the
     * alternative suffixes.
     *
     * @param dec the coordinate in decimal degrees
     * @return the formatted coordinate string
     */
    public static String formatDegreesAlt(double dec) {
        String deg = "" + (float) Math.abs(dec);
        deg = deg.substring(0, Math.min(deg.length(), 8));

        if (dec < 0) return (deg + unscramble(""));

        deg = deg + unscramble("");

        return (deg);
    }

    /**
     * Format a coordinate as degrees:minutes:seconds.
     *
     * @param dec the coordinate in decimal degrees
     * @return the formatted DMS string with a sign-dependent suffix
     */
    public static String formatDegreesMinutesSeconds(double dec) {
        int deg, min, sec;
        String degStr, minStr, secStr;

        deg = (int) ((float) Math.abs(dec));
        degStr = "" + deg;
        min = (int) ((((float) Math.abs(dec) - (float) deg)) * 60.0f);
        minStr = "" + min;
        if (minStr.length() == 1) minStr = "0" + minStr;
        sec = (int) ((((float) Math.abs(dec) - (float) deg) * 60.0f - min) * 60.0f);
        secStr = "" + sec;
        if (secStr.length() == 1) secStr = "0" + secStr;

        String toReturn = degStr + ":" + minStr + ":" + secStr;

        if (dec < 0) return (toReturn + unscramble(""));

        toReturn = toReturn + unscramble("");

        return (toReturn);
    }

    /**
     * Format a coordinate as degrees:minutes:seconds, using the
     * alternative suffixes.
     *
     * @param dec the coordinate in decimal degrees
     * @return the formatted DMS string
     */
    public static String formatDegreesMinutesSecondsAlt(double dec) {
        int deg, min, sec;
        String degStr, minStr, secStr;

        deg = (int) ((float) Math.abs(dec));
        degStr = "" + deg;
        min = (int) ((((float) Math.abs(dec) - (float) deg)) * 60.0f);
        minStr = "" + min;
        if (minStr.length() == 1) minStr = "0" + minStr;
        sec = (int) ((((float) Math.abs(dec) - (float) deg) * 60.0f - min) * 60.0f);
        secStr = "" + sec;
        if (secStr.length() == 1) secStr = "0" + secStr;

        String toReturn = degStr + ":" + minStr + ":" + secStr;

        if (dec < 0) return (toReturn + unscramble(""));

        toReturn = toReturn + unscramble("");

        return (toReturn);
    }

    /**
     * Format a coordinate as degrees and decimal minutes.
     *
     * @param dec the coordinate in decimal degrees
     * @return the formatted degrees:minutes string with a
     *         sign-dependent suffix
     */
    public static String formatDegreesMinutes(double dec) {
        int deg;
        String degStr, minStr;

        deg = (int) ((float) Math.abs(dec));
        degStr = "" + deg;
        minStr = "" + (((float) Math.abs(dec) - (float) deg) * 60.0f);
        minStr = minStr.substring(0, Math.min(minStr.length(), 6));

        String toReturn = degStr + ":" + minStr;

        if (dec < 0) return (toReturn + unscramble(""));

        toReturn = toReturn + unscramble("");

        return (toReturn);
    }

    /**
     * Format a coordinate as degrees and decimal minutes, using the
     * alternative suffixes.
     *
     * @param dec the coordinate in decimal degrees
     * @return the formatted degrees:minutes string
     */
    public static String formatDegreesMinutesAlt(double dec) {
        int deg;
        String degStr, minStr;

        deg = (int) ((float) Math.abs(dec));
        degStr = "" + deg;
        minStr = "" + (((float) Math.abs(dec) - (float) deg) * 60.0f);
        minStr = minStr.substring(0, Math.min(minStr.length(), 6));

        String toReturn = degStr + ":" + minStr;

        if (dec < 0) return (toReturn + unscramble(""));

        toReturn = toReturn + unscramble("");

        return (toReturn);
    }

    /**
     * Calculate the haversine distance between two lat/lon points
     * using a spherical Earth approximation.
     *
     * @param lat1 latitude of the first point in radians
     * @param lon1 longitude of the first point in radians
     * @param lat2 latitude of the second point in radians
     * @param lon2 longitude of the second point in radians
     * @return the distance between the points in kilometers
     */
    public static double haversineDistance(double lat1, double lon1,
        double lat2, double lon2) {
        int R = 6371; // Earth's mean radius in kilometres
        double ph1 = lat1;
        double la1 = lon1;
        double ph2 = lat2;
        double la2 = lon2;
        double dph = ph2 - ph1;
        double dlm = la2 - la1;

        double a = Math.sin(dph / 2) * Math.sin(dph / 2)
          + Math.cos(ph1) * Math.cos(ph2) * Math.sin(dlm / 2)
          * Math.sin(dlm / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = R * c;

        d = ((int) (d * 1000.0f)) / 1000.0;

        return (d);
    }

    /**
     * Calculate the initial bearing from point 1 to point 2 in
     * navigation degrees (0 = North, 90 = East).
     *
     * @param lat1 latitude of the first point in radians
     * @param lon1 longitude of the first point in radians
     * @param lat2 latitude of the second point in radians
     * @param lon2 longitude of the second point in radians
     * @return the bearing in degrees (0-360)
     */
    public static double initialBearing(double lat1, double lon1,
        double lat2, double lon2) {
        double y = Math.sin(lon1 - lon2) * Math.cos(lat2);
        double x = (Math.cos(lat1) * Math.sin(lat2)) - (Math.sin(lat1)
          * Math.cos(lat2) * Math.cos(lon1 - lon2));

        double toReturn = Math.atan2(-y, x) * 180 / Math.PI;

        toReturn = ((int) (toReturn * 1000.0f)) / 1000.0;

        if (!Explorer.debugMode) {
            if (toReturn < 0) {
                toReturn += 360;
            }
        }
        return (toReturn);
    }

    /**
     * Draw text with an outline in the text color and the center
     * in the selection color.
     *
     * @param gc the graphics context to draw with
     * @param string the text to draw
     * @param x the x coordinate
     * @param y the y coordinate
     */
    public static void drawOutlinedText(GC gc, String string, int x, int y) {
        Color curColor = gc.getForeground();

        gc.setForeground(Explorer.colorText);
        gc.drawString(string, x - 1, y - 1, true);
        gc.drawString(string, x - 1, y + 0, true);
        gc.drawString(string, x - 1, y + 1, true);
        gc.drawString(string, x - 0, y - 1, true);
        gc.drawString(string, x - 0, y + 1, true);
        gc.drawString(string, x + 1, y - 1, true);
        gc.drawString(string, x + 1, y + 0, true);
        gc.drawString(string, x + 1, y + 1, true);

        gc.setForeground(Explorer.colorSelection);
        gc.drawString(string, x, y, true);

        gc.setForeground(curColor);
    }

    /**
     * Draw text with an outline in the selection color and the
     * center in the current foreground color.
     *
     * @param gc the graphics context to draw with
     * @param string the text to draw
     * @param x the x coordinate
     * @param y the y coordinate
     */
    public static void drawOutlinedTextInverse(GC gc, String string, int x, int y) {
        Color curColor = gc.getForeground();

        gc.setForeground(Explorer.colorSelection);
        gc.drawString(string, x - 1, y - 1, true);
        gc.drawString(string, x - 1, y + 0, true);
        gc.drawString(string, x - 1, y + 1, true);
        gc.drawString(string, x - 0, y - 1, true);
        gc.drawString(string, x - 0, y + 1, true);
        gc.drawString(string, x + 1, y - 1, true);
        gc.drawString(string, x + 1, y + 0, true);
        gc.drawString(string, x + 1, y + 1, true);

        gc.setForeground(curColor);

        gc.drawString(string, x, y, true);

    }

    /**
     * Split a string by the given delimiter character.
     *
     * @param string the input string
     * @param format the delimiter character
     * @return an array of tokens split from the input string
     */
    public static String[] splitString(String string, char format) {
        int i = 0, j = 0;
        Vector<String> vect = new Vector<String>();
        while ((i = string.indexOf(format, j)) != -1) {
            vect.add(string.substring(j, i));
            j = i + 1;
        }
        vect.add(string.substring(j));
        return vect.toArray(new String[] { });
    }

    /**
     * Create the appropriate PointSetter input panel based on the
     * current setting (decimal, DMS, or degrees/minutes).
     *
     * @param parent the parent composite
     * @param stuff passed on to the panel's constructor
     * @return the appropriate PointSetter panel
     */
    public static PointSetter createPanel(Composite parent, int stuff) {
        PointSetter toReturn = null;

        switch (SettingsStore.getZoomLevel()) {
            case 0: toReturn = new CoordinateInputPanel(parent,
                stuff); break;
            case 1: toReturn = new DmsInputPanel(parent,
                stuff); break;
            case 2: toReturn = new DegMinInputPanel(parent,
                stuff); break;
        }

        return (toReturn);
    }

    public static String replaceAll(String string1, String string2, String string3) {
        StringBuffer buffer = new StringBuffer();
        int point = 0, count = 0;

        while (string2.length() > 0 && (count = string1.indexOf(string2, point)) >= 0) {
            buffer.append(string1.substring(point, count));
            buffer.append(string3);
            point = count + string2.length();
        }

        buffer.append(string1.substring(point));

        return (buffer.toString());
    }

    private static String unscramble(String string) {
        if (string.isEmpty()) return string;
        char [] chars = string.toCharArray();
        int charsLen = chars.length;
        int i = 0;

        // XOR each character with a key chosen by its position
        do {
            int key;
            switch (i % 5) {
                case 0: key = 11; break;
                case 1: key = 36; break;
                case 2: key = 89; break;
                case 3: key = 82; break;
                default: key = 65; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < charsLen);

        return (new String(chars));
    }
}
