/*
 * Holds a month, a day and a time of day, and turns the month and day into a day of the year for
 * the solar formulas.
 */
package com.teltavel.gamma;

/**
 * A moment of the year for the sun's position: month (0 = January), day of the month
 * counted from 0, and the time of day as a fraction of a day. The year is taken as a
 * common year of 365 days.
 */
public class SolarDate {
	private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

	private int month;
	private int day;
	private double timeOfDay;

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setTimeOfDay(double timeOfDay) {
		this.timeOfDay = timeOfDay;
	}

	public double getTimeOfDay() {
		return timeOfDay;
	}

	/**
	 * @return the day of the year, 0 for the first of January
	 */
	public int getDayOfYear() {
		// The month must be 0..11 or the table lookup throws. March 5th (month 2, day 4) gives 59
		// + 4 = 63.
		return DAYS_BEFORE_MONTH[month] + day;
	}
}
