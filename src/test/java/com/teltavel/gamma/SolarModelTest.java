/*
 * Checks that SolarModel darkens the night side of grey tiles according to where the sun stands
 * for a date and hour. modelAt turns a date into declination, equation of time and hour angle
 * through SolarDate and SolarMath. shadedAt shades a one-degree tile centred on a place and reads
 * back its centre pixel. The tests compare that value with the unshaded grey of 200.
 */
package com.teltavel.gamma;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class SolarModelTest {

    static final int TILE = 256;
    static final byte GREY = (byte) 200;

    /** Sets the sun for a date and time as MapCanvas.setTime does. */
    static SolarModel modelAt(int month, int dayOfMonth, double hours) {
        SolarDate date = new SolarDate();
        date.setMonth(month);
        // Month and day are both counted from zero here: modelAt(5, 21, ...) is 21 June, as the
        // test comments read it.
        date.setDay(dayOfMonth - 1);
        date.setTimeOfDay(hours / 24.0);
        // The day count splits into a whole day, used for declination and equation of time, and a
        // fraction, used for the hour angle; at 12:00 the fraction is 0.5 plus the small added
        // offset.
        double days = date.getDayOfYear() + date.getTimeOfDay() + 0.0007;
        int day = (int) days;
        SolarModel model = new SolarModel();
        model.setSunPosition(SolarMath.declination(day), SolarMath.equationOfTime(day),
                SolarMath.hourAngle(day, days - day));
        model.setEnabled(true);
        return model;
    }

    /** The brightness left at a place after shading a small grey tile centred on it. */
    static int shadedAt(SolarModel model, double latitudeDegrees, double longitudeDegrees) {
        byte[] tile = new byte[TILE * TILE * 3];
        Arrays.fill(tile, GREY);
        double size = Math.toRadians(1.0);
        // Tile coordinates are radians from 180W and from the north pole, and half the size is
        // subtracted to centre the tile on the place; e.g. 10N, 5E gives left 185 and top 80
        // degrees, less half a degree each.
        double left = Math.toRadians(longitudeDegrees + 180.0) - size / 2;
        double top = Math.toRadians(90.0 - latitudeDegrees) - size / 2;
        model.apply(tile, left, top, size, size);
        // The pixel at row 128, column 128 of 256, at three bytes a pixel; only its first byte is
        // read.
        int centre = ((TILE / 2) * TILE + TILE / 2) * 3;
        return tile[centre] & 0xFF;
    }

    @Test
    public void nightSideIsDarkenedAndDaySideIsNot() {
        // 21 June, 12:00 universal time: the sun stands over the tropic of Cancer near Greenwich
        SolarModel june = modelAt(5, 21, 12.0);
        assertEquals(200, shadedAt(june, 10.0, 5.0));
        assertTrue(shadedAt(june, 10.0, 175.0) < 100);
        // the north pole has midnight sun, the south pole polar night
        assertEquals(200, shadedAt(june, 85.0, 175.0));
        assertTrue(shadedAt(june, -85.0, 5.0) < 100);
    }

    @Test
    public void terminatorFollowsTheClockAndTwilightShadesPartly() {
        // at the March equinox the terminator lies near the meridians 90 degrees from the sun
        SolarModel march = modelAt(2, 20, 12.0);
        assertEquals(200, shadedAt(march, 0.0, 85.0));
        assertTrue(shadedAt(march, 0.0, 95.0) < 200);
        assertTrue(shadedAt(march, 0.0, 92.0) > shadedAt(march, 0.0, 100.0));
        // six hours later the sun has moved 90 degrees west
        SolarModel evening = modelAt(2, 20, 18.0);
        assertEquals(200, shadedAt(evening, 0.0, -85.0));
        assertTrue(shadedAt(evening, 0.0, 10.0) < 100);
    }

    @Test
    public void disabledModelLeavesTilesAlone() {
        SolarModel model = modelAt(5, 21, 12.0);
        model.setEnabled(false);
        assertEquals(200, shadedAt(model, 10.0, 175.0));
    }
}
