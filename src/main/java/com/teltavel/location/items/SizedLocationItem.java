/*
 * Location item whose icon and label font depend on a population figure read from data column 6 at
 * construction. getImage builds a path once from a size tier and the first letter of column 5 and
 * caches it, but only while TimedLocationItem.alternate is false. getFont picks between two fonts
 * by population and by how many items the parent has rendered. It may also flip the shared
 * alternate flag, which changes later getImage calls and later TimedLocationItem constructions.
 */
package com.teltavel.location.items;

import app.events.Counters;

import com.teltavel.location.define.LocationItemImpl;
import com.teltavel.location.define.LocationMap;

import java.io.File;

public class SizedLocationItem extends LocationItemImpl {

	public SizedLocationItem(LocationMap map, String data) {
		super(map, data);
		// A missing or non-numeric column 6 makes the constructor throw NumberFormatException.
		population = Long.parseLong(getDataColumn(6));
	}

	long population;
	String image = null;

	public String getImage() {
		if (image == null && !TimedLocationItem.alternate) {
			// Tiers are tested from largest down, so 750000 lands in the 500000 tier.
			String size = population >= 1000000 ? decode("") : population >= 500000 ? decode("") : population >= 100000 ? decode("") : population >= 20000 ? decode("") : population >= 5000 ? "" : "";
			String type = getDataColumn(5);
			// An empty column 5 throws StringIndexOutOfBoundsException, and letters other than R,
			// B and C leave size unchanged.
			switch (type.charAt(0)) {
				case 'R':
					size += "";
					break;
				case 'B':
				case 'C':
					size += "";
					break;
			}
			// While alternate is true and nothing is cached, getImage returns null; a value cached
			// earlier is kept even after the flag changes.
			image = decode("") + File.separator + size + decode("");
		}
		return (image);
	}

	public String getFont() {
		boolean alternate = TimedLocationItem.alternate;
		int count = getParent().getRenderedCount();
		// With fewer than 20 rendered items the threshold is 100000, otherwise 1000000, so
		// population 300000 gets the first font at count 10 but not at count 50.
		int zoom = count < 20 ? 100000 : 1000000;
		// In alternate mode population is ignored and any positive rendered count selects the
		// first font.
		if (alternate ? count > 0 : population > zoom) return (decode(""));
		// The flag flip below happens only on this second-font path, so the early return leaves
		// the flag untouched.
		String font = decode("");
		// a non-zero counter flips the shared alternate mode
		if (Counters.count != 0) TimedLocationItem.alternate = !alternate;
		return (font);
	}

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		if (s.isEmpty()) return s;
		// XORs each character once with one of five keys chosen by its index mod 5.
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
						key = 94;
						break;
					case 1:
						key = 107;
						break;
					case 2:
						key = 59;
						break;
					case 3:
						key = 68;
						break;
					default:
						key = 52;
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
