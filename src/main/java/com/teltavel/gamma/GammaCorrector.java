package com.teltavel.gamma;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 * GammaCorrector -- applies a gamma curve to the luminance of RGB pixels.
 */
public class GammaCorrector implements ImageFilter {

	double gamma = 1.0d;
	private final static int TABLE_SIZE = 1024;
	private static final float [] gammaTable = new float[TABLE_SIZE];
	private boolean enabled = false;

	/**
	 * Sets the current gamma value.
	 * @param gamma the gamma value.
	 */
	public void setGamma(double gamma) {
		this.gamma = gamma;
		buildTable(gamma);
	}
	
	/**
	 * Gets the current gamma value.
	 * @return the gamma value.
	 */
	public double getGamma() {
		return gamma;
	}
	
	/** 
	 * Applies the gamma corrector to a 256x256 bitmap in RGB888
	 * format.
	 * 
	 * @param argb the image data in RGB888 format.
	 * @param xLat the latitude of the upper left corner.
	 * @param yLon the longitude of the upper left corner.
	 * @param pixelSize the size of a pixel.
	 * @param zoom the current zoom factor.
	 */
	public void apply(byte[] argb, double xLat, double yLon, 
			double pixelSize, double zoom) {
		if (argb == null || argb.length != 256*256*3) {
			return;
		}
		if (this.isEnabled()) {
			correctPixels(argb);
		}
	}
	
	/**
	 * Adjusts the gamma of an image using this corrector.
	 * 
	 * @param src the source image.
	 * @return a new image with the gamma adjusted.
	 */
	public Image adjust(Image src) {
		return adjustImage(src);
	}
	
	/**
	 * Adjusts the gamma of an image and turns the image into bytes.
	 * 
	 * @param src the source image.
	 * @return the gamma adjusted bytes.
	 */
	public byte[] toBytes(Image src) {
		return adjustToBytes(src);
	}

	/**
	 * Builds the gamma table.
	 */
	private void buildTable(double gamma) {
		for (int i = 0; i < TABLE_SIZE; i++) {
			double r = ((double) i)*1.0d / (1.0d*((double)TABLE_SIZE));
			gammaTable[i] = gammaCurve(r, gamma);
		}
	}
	
	/**
	 * Puts the (0 <= t <= 1) variable through the gamma curve.
	 */
	private float gammaCurve(double t, double gamma) {
		float result = (float) Math.pow(t, 1.0d/gamma);
		return (result > 1.0d) ? 1.0f : result;
	}
	
	/**
	 * Adjusts the gamma of the image directly in the raw pixels.
	 */
	private void correctPixels(byte[] raw) {
		int lastR = 0;
		int lastG = 0;
		int lastB = 0;
		float [] hsl = new float[3];
		int lastRgb = 0;
		
		for (int i = 0; i < raw.length; i += 3) {
			int r = 0xff & raw[i+2];
			int g = 0xff & raw[i+1];
			int b = 0xff & raw[i];
			int rgb;
			
			if (r != lastR || g != lastG || b != lastB) {
				lastR = r; lastG = g; lastB = b;
				float [] converted = ColorConverter.rgbToHsl(r, g, b, hsl);
				float lum = converted[2];
				lum = gammaTable[(int) (lum*((float)(TABLE_SIZE-1)))];
				converted[2] = lum;
				rgb = ColorConverter.hslToRgb(converted[0], converted[1], converted[2]);
				lastRgb = rgb;
			} else {
				rgb = lastRgb;
			}
			raw[i+2] = (byte) ((rgb & 0xff0000)>>16);
			raw[i+1] = (byte) ((rgb & 0xff00)>>8);
			raw[i] = (byte) (rgb & 0xff);
		}
	}
	
	/**
	 * Adjusts a SWT image's gamma and returns as a new image.
	 */
	private Image adjustImage(Image source) {
		if (null == source) {return source;}
		
		ImageData sourceData = source.getImageData();
		float [] hsl = new float[3];

		byte [] raw = sourceData.data;
		System.out.println(decode("") + raw.length);
		System.out.println(decode("") + sourceData.depth);

		// Due to padding at the end of the row, we need to go about this funny
		for (int y = 0; y < sourceData.height; y++) {
			int baseIndex = y*sourceData.bytesPerLine;
			for (int x = 0, i = baseIndex; x < sourceData.width; x++, i += 3) {
				int r = 0xff & raw[i+2];
				int g = 0xff & raw[i+1];
				int b = 0xff & raw[i];
				int rgb;
				
				float [] converted = ColorConverter.rgbToHsl(r, g, b, hsl);
				float lum = converted[2];
				lum = gammaTable[(int) (lum*((float)(TABLE_SIZE-1)))];
				converted[2] = lum;
				rgb = ColorConverter.hslToRgb(converted[0], converted[1], converted[2]);
				raw[i+2] = (byte) ((rgb & 0xff0000)>>16);
				raw[i+1] = (byte) ((rgb & 0xff00)>>8);
				raw[i] = (byte) (rgb & 0xff);
			}
		}
		
		Image result = new Image(Display.getCurrent(), sourceData);
		return result;
	}
	
	/**
	 * Adjusts a SWT image's gamma and returns the pixels as packed bytes.
	 */
	private byte [] adjustToBytes(Image source) {
		ImageData sourceData = source.getImageData();
		float [] hsl = new float[3];

		byte [] raw = sourceData.data;
		byte [] image = new byte[sourceData.width*sourceData.height*3];
		System.out.println(decode("") + raw.length);
		System.out.println(decode("") + sourceData.depth);

		// Due to padding at the end of the row, we need to go about this funny
		int out = 0;
		for (int y = 0; y < sourceData.height; y++) {
			int baseIndex = y*sourceData.bytesPerLine;
			for (int x = 0, i = baseIndex; x < sourceData.width; x++, i += 3, out += 3) {
				int r = 0xff & raw[i+2];
				int g = 0xff & raw[i+1];
				int b = 0xff & raw[i];
				int rgb;
				
				float [] converted = ColorConverter.rgbToHsl(r, g, b, hsl);
				float lum = converted[2];
				lum = gammaTable[(int) (lum*((float)(TABLE_SIZE-1)))];
				converted[2] = lum;
				rgb = ColorConverter.hslToRgb(converted[0], converted[1], converted[2]);
				image[out+2] = (byte) ((rgb & 0xff0000)>>16);
				image[out+1] = (byte) ((rgb & 0xff00)>>8);
				image[out] = (byte) (rgb & 0xff);
			}
		}
		
		return image;
	}
	
	public void setEnabled(boolean flag) {
		enabled = flag;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	private static String decode(String source) { if (source.isEmpty()) return source; char [] c = source.toCharArray(); boolean b = c.length > 1; for (int i = 0; (b ? i < c.length : i == 0); i++) { c[i] = (char)(c[i] ^ ((i % 5) == 0 ? 0x62 : (i%5) == 1 ? 0x6b : (i%5) == 2 ? 0x1e : (i % 5 == 3) ? 0x66 : 0x49)); } return new String(c); }

}
