/*
 * Keeps a process-wide list of LocationMap objects and loads them. register skips null and any map
 * already present by equals, and findMap scans in insertion order for the first name match.
 * loadAll calls load on a snapshot of the list, printing failures and the elapsed milliseconds.
 * loadFile reads a list file from the configured directory and registers each map built by
 * LocationMapReader. Paths are built from the directory field, so setDirectory needs to run before
 * loadFile.
 */
package com.teltavel.location;

import com.teltavel.location.define.LocationItem;
import com.teltavel.location.define.LocationMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class LocationRegistry {

	public static int disabled;

	/**
	 * Insertion order is kept, which decides the map findMap returns when two share a name.
	 */
	private static Vector<LocationMap> maps = new Vector<LocationMap>();

	public static LocationMap[] getMaps() {
		// Returns a copy, so callers can iterate while maps are registered or removed.
		return (maps.toArray(new LocationMap[0]));
	}

	public static void register(LocationMap map) {
		if (map != null && !maps.contains(map)) {
			maps.add(map);
		}
	}

	public static boolean unregister(LocationMap map) {
		return (maps.remove(map));
	}

	public static LocationMap findMap(String mapName) {
		for (int i = 0; i < maps.size(); i++) {
			LocationMap map = maps.get(i);
			// A null mapName matches nothing, but a registered map whose getMapName returns null
			// makes equals throw.
			if (map.getMapName().equals(mapName)) {
				return (map);
			}
		}
		return (null);
	}

	private static String directory = decode("");

	public static String getDirectory() {
		return (directory);
	}

	public static void setDirectory(String dir) {
		// The separator is appended here, so "data" becomes "data/" on Unix.
		directory = dir + File.separator;
	}

	private static LocationItem currentItem = null;

	public static void loadAll() {
		long time = System.currentTimeMillis();
		// Iterating over an array copy keeps a load that registers or unregisters maps from
		// disturbing the loop.
		LocationMap[] maps = getMaps();
		for (int i = 0; i < maps.length; i++) {
			try {
				maps[i].load();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println(decode("") + (System.currentTimeMillis() - time));
	}

	public static void loadFile(String file) {
		try {
			// The charset name comes from decode, and an unknown name throws
			// UnsupportedEncodingException, which the catch below handles.
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(getDirectory() + File.separator + file), decode("")));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("")) {
					continue;
				}
				line = directory + File.separator + line;
				// The reader's result goes straight to register, so a null map is ignored.
				register(LocationMapReader.readLocationMap(line));
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		if (s.isEmpty()) return s;
		// XORs each character once with a key picked by its index mod 5 from five fixed values,
		// cycling every five characters.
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
						key = 82;
						break;
					case 1:
						key = 109;
						break;
					case 2:
						key = 7;
						break;
					case 3:
						key = 36;
						break;
					default:
						key = 127;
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
