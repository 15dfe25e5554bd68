/*
 * Converts colours between RGB and the HSB and HSL models. HSB goes through java.awt.Color, while
 * HSL is computed here from each pixel's largest and smallest channel, and turned back through
 * hueToChannel once per channel. Methods that take an array fill it in place, or return a new one
 * when it is null.
 */
package com.teltavel.gamma;

import java.awt.Color;

/**
 * Conversions between RGB and the hue/saturation/brightness and hue/saturation/lightness
 * models. Components are floats from 0 to 1; packed RGB is 0xRRGGBB.
 */
public final class ColorConverter {

	private ColorConverter() {
	}

	/** @param hsb the array to fill, or null for a new one */
	public static float[] rgbToHsb(int r, int g, int b, float[] hsb) {
		return Color.RGBtoHSB(r, g, b, hsb);
	}

	public static int hsbToRgb(float hue, float saturation, float brightness) {
		// Color.HSBtoRGB sets the alpha byte, and the mask removes it to leave 0xRRGGBB.
		return Color.HSBtoRGB(hue, saturation, brightness) & 0xFFFFFF;
	}

	/**
	 * Converts RGB (0..255) to the float components of the colour ramps: hue, saturation and
	 * brightness.
	 * @param floats the array to fill, or null for a new one
	 */
	public static float[] rgbToFloats(int r, int g, int b, float[] floats) {
		return rgbToHsb(r, g, b, floats);
	}

	/** @param hsl the array to fill, or null for a new one */
	public static float[] rgbToHsl(int r, int g, int b, float[] hsl) {
		if (hsl == null) {
			hsl = new float[3];
		}
		float red = r / 255f;
		float green = g / 255f;
		float blue = b / 255f;
		float max = Math.max(red, Math.max(green, blue));
		float min = Math.min(red, Math.min(green, blue));
		float lightness = (max + min) / 2f;
		float hue = 0f;
		float saturation = 0f;
		float delta = max - min;
		if (delta > 0f) {
			// Pure red (255, 0, 0) gives max 1, min 0, lightness 0.5, saturation 1/(1+0) = 1 and
			// hue 0.
			saturation = lightness > 0.5f ? delta / (2f - max - min) : delta / (max + min);
			if (max == red) {
				// Adding 6 keeps the hue non-negative when blue exceeds green, before the division
				// by 6 brings it into 0..1.
				hue = (green - blue) / delta + (green < blue ? 6f : 0f);
			} else if (max == green) {
				hue = (blue - red) / delta + 2f;
			} else {
				hue = (red - green) / delta + 4f;
			}
			hue /= 6f;
		}
		hsl[0] = hue;
		hsl[1] = saturation;
		hsl[2] = lightness;
		return hsl;
	}

	public static int hslToRgb(float hue, float saturation, float lightness) {
		float q = lightness < 0.5f ? lightness * (1f + saturation) : lightness + saturation - lightness * saturation;
		float p = 2f * lightness - q;
		// Red samples the hue a third of a turn ahead and blue a third behind, and hueToChannel
		// wraps t back into 0..1. For hue 0, saturation 1 and lightness 0.5, q is 1 and p is 0,
		// which gives 0xFF0000.
		int r = Math.round(hueToChannel(p, q, hue + 1f / 3f) * 255f);
		int g = Math.round(hueToChannel(p, q, hue) * 255f);
		int b = Math.round(hueToChannel(p, q, hue - 1f / 3f) * 255f);
		return r << 16 | g << 8 | b;
	}

	private static float hueToChannel(float p, float q, float t) {
		if (t < 0f) t += 1f;
		if (t > 1f) t -= 1f;
		if (t < 1f / 6f) return p + (q - p) * 6f * t;
		if (t < 1f / 2f) return q;
		if (t < 2f / 3f) return p + (q - p) * (2f / 3f - t) * 6f;
		return p;
	}
}
