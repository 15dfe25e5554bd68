/*
 * Gives the sun's declination, the equation of time and the Greenwich hour angle, which are the
 * three inputs that SolarModel.setSunPosition takes.
 */
package com.teltavel.gamma;

/**
 * The sun's position through the year, from the usual low-precision formulas (good to a
 * fraction of a degree). Days are counted from 0 on the first of January; angles are radians.
 */
public final class SolarMath {
	static final double OBLIQUITY = Math.toRadians(23.44);

	private SolarMath() {
	}

	/**
	 * The sun's declination on a day of the year: positive north of the equator.
	 */
	public static double declination(int day) {
		// Day 355 puts the cosine at a full turn, which gives -23.44 degrees, the southernmost
		// value.
		return -OBLIQUITY * Math.cos(2 * Math.PI / 365 * (day + 10));
	}

	/**
	 * The equation of time on a day of the year, as the angle by which the true sun is
	 * ahead of the mean sun (15 degrees an hour).
	 */
	public static double equationOfTime(int day) {
		double b = 2 * Math.PI * (day + 1 - 81) / 364;
		double minutes = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
		// Minutes become an angle at 1440 minutes a turn, so four minutes make one degree.
		return minutes / 1440.0 * 2 * Math.PI;
	}

	/**
	 * The hour angle of the mean sun at the Greenwich meridian: 0 at noon, growing westward.
	 * @param day the day of the year
	 * @param timeOfDay universal time as a fraction of the day
	 */
	public static double hourAngle(int day, double timeOfDay) {
		// A time of 0.5 gives 0, and a time of 0.75 gives π/2.
		return 2 * Math.PI * (timeOfDay - 0.5);
	}
}
