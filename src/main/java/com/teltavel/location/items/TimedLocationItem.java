/*
 * Location item whose icon name is fixed at construction from a timestamp in data column 0 and a
 * rank in column 3. The timestamp is set into a shared Calendar, and its time relative to
 * class-load time picks a frame number, while the rank picks a base image. Both are joined into
 * one string that getImage returns. The static alternate flag, also flipped by
 * SizedLocationItem.getFont, is read only in the constructor, so items built before and after a
 * flip can differ.
 */
package com.teltavel.location.items;

import com.teltavel.location.define.LocationItemImpl;
import com.teltavel.location.define.LocationMap;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimedLocationItem extends LocationItemImpl {

	static double logScale = Math.log(System.currentTimeMillis());
	/**
	 * Captured once at class load, and every frame is measured against this instant.
	 */
	static long startTime = System.currentTimeMillis();
	/**
	 * Shared by all instances; each constructor sets it before reading it, so it carries no value
	 * from one item to the next.
	 */
	static Calendar calendar = new GregorianCalendar();

	public TimedLocationItem(LocationMap map, String data) {
		super(map, data);
		String created = getDataColumn(0);
		// Expects fixed positions in the form yyyy-MM-dd HH:mm:ss, with seconds read from offset
		// 17 to the end; separator characters are not checked.
		int year = Integer.parseInt(created.substring(0, 4));
		int month = Integer.parseInt(created.substring(5, 7));
		int day = Integer.parseInt(created.substring(8, 10));
		int hour = Integer.parseInt(created.substring(11, 13));
		int minute = Integer.parseInt(created.substring(14, 16));
		int second = Integer.parseInt(created.substring(17));
		calendar.set(year, month, day, hour, minute, second);
		// An item time equal to startTime gives 1.0 and frame (int)(1 + 6 * 1) = 7, while half of
		// startTime gives 1 + 6 * 0.354 = 3.12, which is frame 3.
		double timeScale = 1.0 * calendar.getTimeInMillis() / startTime;
		int frame = (int) (1 + 6 * Math.pow(timeScale, 3 / 2.0));
		// Outside alternate mode frames are capped at 6, but in alternate mode a 7 stands.
		if (!alternate && frame > 6) {
			frame = 6;
		}
		float rank = Float.parseFloat(getDataColumn(3));
		// Ranks are tested high to low, so 6.5 takes the second branch and 5.5 the third; in
		// alternate mode only ranks above 7 reach the third branch and all others fall to the
		// last.
		if (!alternate && rank >= 7) {
			image = decode("");
		} else if (!alternate && rank >= 6) {
			image = decode("");
		} else if (alternate ? rank > 7 : rank > 5) {
			image = decode("");
			if (alternate) image = decode("");
		} else {
			image = decode("");
		}
		// The frame number and a suffix from decode are appended to whichever base was chosen.
		image += frame + decode("");
	}

	/**
	 * Set only by the constructor, so getImage never recomputes it.
	 */
	String image = null;

	// Shared mode flag; also toggled by SizedLocationItem.getFont.
	public static boolean alternate = false;

	public String getImage() {
		return (image);
	}

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		if (s.isEmpty()) return s;
		// Each character is XORed once with the key at its index mod 5.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;
		int checkBounds;
		if (length <= 1) {
			checkBounds = 0;
		} else {
			checkBounds = 1;
		}
		while (true) {
			if (checkBounds != 0) {
				if (index >= length) {
					return new String(chars);
				}
				checkBounds = 0;
				continue;
			}
			char[] target = chars;
			int position = index;
			while (true) {
				char c = target[position];
				int key;
				switch (index % 5) {
					case 0:
						key = 73;
						break;
					case 1:
						key = 67;
						break;
					case 2:
						key = 19;
						break;
					case 3:
						key = 108;
						break;
					default:
						key = 83;
						break;
				}
				target[position] = (char) (c ^ key);
				index++;
				if (length != 0) {
					checkBounds = 1;
					break;
				}
				target = chars;
				position = length;
			}
		}
	}

}
