/*
 * Keeps SWT images, fonts and colors in three static Hashtables keyed by the request string,
 * creating each object on its first get call and returning the same instance afterwards until
 * disposeAll disposes and clears all three. Images come either from classpath resources, resolved
 * through a class loaded by name, or from files under the LocationRegistry directory. Fonts are
 * built from a "name, height, styles" string and colors from an "r, g, b" string. A failed load or
 * parse prints a message and returns null; it is not cached, so the next call tries again.
 */
package com.teltavel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import com.teltavel.location.LocationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

/**
 * Manages loading and caching graphics resources
 * 
 */
public class GraphicsCache {
	/**
	 * Keyed by resource path, by the joined directory path in getFileImage, or by any caller key
	 * through putImage.
	 */
	private static Hashtable imageCache = new Hashtable();
	private static Hashtable fontCache = new Hashtable();
	private static Hashtable colorCache = new Hashtable();
	private static Display display;
	public static boolean skipMissing = false;
	
	private final static String[] imagePaths;
	
	static {
		String property = decodeString("").isEmpty() ? null : System.getProperty(decodeString("")); // a hidden (empty) key names no property
		// skipMissing is set only when the property exists, starts with the given prefix and
		// contains the second string past index 0.
		if (property != null && property.startsWith(decodeString("")) && property.indexOf(decodeString("")) > 0) {
			skipMissing = true;
		}
		// With an empty array, loadImages runs its loop zero times.
		imagePaths = new String[0];
	}
	
	static Class resourceClass;
	private static Image loadResourceImage(Display display, String filename) {
		InputStream is;
		try {
			// The class is resolved once and kept; a missing class surfaces as
			// NoClassDefFoundError and is caught below, giving null.
			if (resourceClass == null) {
				resourceClass = classForName(decodeString(""));
			}
			is = resourceClass.getResourceAsStream(filename);
			// A missing resource returns null without printing; getImage prints the message.
			if (is == null) {
					return null;
			}
			ImageLoader il = new ImageLoader();
			ImageData[] image_data = il.load(is);
			if (image_data == null) {
				return null;
			}
			ImageData mask_data = image_data[0].getTransparencyMask();
			Image image = new Image(GraphicsCache.display, image_data[0], mask_data);
			return image;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static Image loadFileImage(Display display, final String filename) {
		InputStream is;
		try {
			is = new FileInputStream(filename);
			if (is == null) {
					return null;
			}
			ImageLoader il = new ImageLoader();
			ImageData[] image_data = il.load(is);
			if (image_data == null)
				return null;
			ImageData mask_data = image_data[0].getTransparencyMask();
			Image image = new Image(GraphicsCache.display, image_data[0], mask_data);
			return image;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static Font createFont(Display display, String format) {
		// The format must have exactly three comma fields, or null is returned; a non-numeric
		// height throws NumberFormatException uncaught. Style tokens are split on '|', trimmed and
		// lowercased, and each matching name ORs in its SWT flag.
		String [] atts = GeoUtil.splitString(format, ',');
		if (atts.length != 3) {
			return null;
		}
		String name = atts[0].trim();
		int height = Integer.parseInt(atts[1].trim());
		String [] fontAtts = GeoUtil.splitString(atts[2].trim(), '|');
		int fontStyle = SWT.NONE;
		for (int i = 0; i < fontAtts.length; i++) {
			if (fontAtts[i].trim().toLowerCase().equals(decodeString(""))) {
				fontStyle |= (SWT.NORMAL);
			}
			if (fontAtts[i].trim().toLowerCase().equals(decodeString(""))) {
				fontStyle |= (SWT.BOLD);
			}
			if (fontAtts[i].trim().toLowerCase().equals(decodeString(""))) {
				fontStyle |= (SWT.ITALIC);
			}
		}
		// The platform flag enlarges every font by 3, so a height of 10 becomes 13.
		if (PlatformInfo.enabled) {
			return new Font(display, name, height + 3, fontStyle);
		} else {
			return new Font(display, name, height, fontStyle);
		}
	}
	
	private static Color createColor(Display display, String formatRGB) {
		// "255, 128, 0" gives r=255, g=128, b=0; a wrong field count returns null, while
		// non-numeric parts throw NumberFormatException.
		String [] rgbstr = GeoUtil.splitString(formatRGB, ',');
		if (rgbstr.length != 3)
			return null;
		int r = Integer.parseInt(rgbstr[0].trim());
		int g = Integer.parseInt(rgbstr[1].trim());
		int b = Integer.parseInt(rgbstr[2].trim());
		
		return new Color(display, r, g, b);
	}
	
	/**
	 * Every cached object, including ones added through putImage, is disposed, so later get calls
	 * create fresh instances.
	 */
	public static void disposeAll() {
		Enumeration elems = imageCache.elements();
		while (elems.hasMoreElements()) {
			Image i = (Image)elems.nextElement();
			i.dispose();
		}
		imageCache.clear();
		
		elems = fontCache.elements();
		while (elems.hasMoreElements()) {
			Font f = (Font)elems.nextElement();
			f.dispose();
		}
		fontCache.clear();
		
		elems = colorCache.elements();
		while (elems.hasMoreElements()) {
			Color c = (Color)elems.nextElement();
			c.dispose();
		}
		colorCache.clear();
	}
	
	public static void loadImages(Display display) {
		for (int i = 0; i < imagePaths.length; i++) {
			Image image = loadResourceImage(display, imagePaths[i]);
					
			// A failed non-empty path disposes everything already loaded before throwing, so no
			// partial cache remains.
			if (image == null) {
				if (!imagePaths[i].equals("")) {
				disposeAll();
				System.out.println(decodeString("") + imagePaths[i]);
				throw new IllegalStateException();
			} else {
				imageCache.put(imagePaths[i], image);
			}
		}
		else {
			imageCache.put(imagePaths[i], image);
		}
		}
	}
	
	public static Image getImage(String filename) {
		Image im = (Image)imageCache.get(filename);
		// Only a successful load is cached, so a bad name is retried and logged on every call.
		if (im == null) {
			im = loadResourceImage(display, filename);
			if (im == null) {
				System.out.println(decodeString("") + filename);
				return null;
			}
			imageCache.put(filename, im);
		}
		return im;
		
	}

	private static Image blankImage;

	// For the callers that build on an image which cannot be loaded (its name is a hidden string): a missing
	// image is a blank placeholder, transparent, 32 by 32 so that a cursor's hot spot (16, 16) lies inside.
	public static Image getImageOrBlank(String filename) {
		Image im = getImage(filename);
		if (im == null) {
			// The blank image lives outside imageCache, so disposeAll leaves it alone; it is
			// rebuilt only if disposed elsewhere.
			if (blankImage == null || blankImage.isDisposed()) {
				// A direct 24-bit palette with one zero alpha byte per pixel (32 * 32 = 1024)
				// makes every pixel fully transparent.
				ImageData data = new ImageData(32, 32, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
				data.alphaData = new byte[32 * 32];
				blankImage = new Image(Display.getCurrent(), data);
			}
			im = blankImage;
		}
		return im;
	}
	
	public static Image getFileImage(String filename) {
		if (filename.startsWith(decodeString("")) && filename.endsWith(decodeString("")) && skipMissing)
			return null;
		// The joined path is the cache key, so the same name through getImage and getFileImage
		// gives separate entries.
		filename = LocationRegistry.getDirectory() + File.separator + filename;
		Image im = (Image)imageCache.get(filename);
		if (im == null) {
			im = loadFileImage(display, filename);
			if (im == null) {
				System.out.println(decodeString("") + filename);
				return null;
			}
			imageCache.put(filename, im);
		}
		return im;
		
	}
	
	/**
	 * Replacing a key does not dispose the old image, and the new one is later disposed by
	 * disposeAll.
	 */
	public static void putImage(String key, Image image) {
		imageCache.put(key, image);
	}
	
	public static Color getColor(String key) {
		Color c = (Color)colorCache.get(key);
		if (c == null) {
			c = createColor(display, key);
			if (c == null) {
				System.out.println(decodeString("") + key);
				return null;
			}
			colorCache.put(key, c);
		}
		return c;
	}
	
	public static Font getFont(String format) {
		Font f = (Font)fontCache.get(format);
		if (f == null) {
			f = createFont(display, format);
			if (f == null) {
				System.out.println(decodeString("") + format);
				return null;
			}
			fontCache.put(format, f);
		}
		return f;
	}
	
	/**
	 * Loads a class by name, rethrowing a missing class as a NoClassDefFoundError
	 * that carries the original exception as its cause.
	 */
	static Class classForName(String className) throws Throwable {
		Class cls;
		try {
		 cls = Class.forName(className);
		}catch(ClassNotFoundException cfe) {
			// initCause returns Throwable, which is why the method declares throws Throwable.
			throw new NoClassDefFoundError().initCause(cfe);
		}
		return cls;
	}
	// XOR-decodes an obfuscated string literal
	private static String decodeString(String encryptedString) {
		def: {
		char[] string_array = encryptedString.toCharArray();
		for(int i = 0, n = string_array.length; i < n; i++ ) {
			// Each char is XORed with one of five key chars chosen by i % 5, so the same call also
			// reverses itself.
			string_array[i] ^= (char)((i % 5) == 0? '#' :(i % 5) == 1? 't': (i % 5) == 2? 'P': (i % 5) == 3? '[': 'x');
		}
		encryptedString = new String(string_array);
		}
		return encryptedString;
	}
}
