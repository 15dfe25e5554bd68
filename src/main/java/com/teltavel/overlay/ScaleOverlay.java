/*
 * Paints map-style decorations straight onto an SWT image: a mask blended into the lower right
 * corner, optional animated status text, a logo, a scale bar, a position readout with a rotated
 * ring, and a centre crosshair. Every setting sits in static fields that the setter methods write
 * and drawOverlay reads on each call, so a setter only affects draws made after it. drawOverlay
 * paints the layers in a fixed order, so later layers cover earlier ones. It hands the corner
 * pixels to blendImages, and it passes its font names and label text through xorDecode.
 */
package com.teltavel.overlay;

import com.teltavel.Explorer;
import com.teltavel.SettingsStore;
import com.teltavel.GraphicsCache;
import com.teltavel.PlatformInfo;
import com.teltavel.GeoUtil;
import com.teltavel.gamma.ColorConverter;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Display;

public class ScaleOverlay {
   /**
    * Candidate scale-bar lengths in display units, smallest first. Index i here lines up with
    * index i in scaleSegments and minorSteps.
    */
   static final double[] scaleSteps = new double[] {
      0.1D, 0.2D, 0.4D, 1.0D, 2.0D, 4.0D,
      10.0D, 20.0D, 40.0D, 100.0D, 200.0D, 400.0D,
      1000.0D, 2000.0D, 4000.0D, 10000.0D, 20000.0D
   };
   /**
    * Number of labelled intervals for each scale step. Every entry is 2, so each bar gets three
    * labelled ticks: zero, half and full length.
    */
   static final int[] scaleSegments = new int[] {
      2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2
   };
   /**
    * Width of one alternating fill block for each scale step. The step divided by this value gives
    * the block count, for example 200 / 50 = 4 blocks.
    */
   static final double[] minorSteps = new double[] {
      0.01D, 0.05D, 0.1D, 0.1D, 0.5D, 1.0D,
      1.0D, 5.0D, 10.0D, 10.0D, 50.0D, 50.0D,
      100.0D, 500.0D, 500.0D, 1000.0D, 5000.0D
   };
   /**
    * Lower and upper target lengths for the scale bar, in pixels. The chosen step is the one whose
    * length lies closest to both.
    */
   static final int nearPixels = 120;
   static final int farPixels = 240;
   static boolean showNorthArrow = false;
   static boolean showLogo = true;
   static boolean showExtras = true;
   static boolean animating = false;
   static boolean showCoords = false;
   /**
    * Animation phase from 0 to 14. It sets how often the status text loop runs.
    */
   static int frame = 0;
   /**
    * Counts startAnimation calls since the last draw. A draw that sees a non-zero count advances
    * frame by only one, however many calls were made.
    */
   static int pendingFrames = 0;
   static float rotation;
   static float tilt;
   static float zoom;
   static int zoomLevel;
   static double latitude;
   static double longitude;

   public static void startAnimation() {
      animating = true;
      pendingFrames++;
   }

   public static void stopAnimation() {
      // Only frame is reset here. A pendingFrames count left over is used up on the next draw
      // after animation starts again.
      animating = false;
      frame = 0;
   }

   public static void showExtrasOn() {
      showExtras = true;
   }

   public static void hideExtras() {
      showExtras = false;
   }

   public static void showLogoOn() {
      showLogo = true;
   }

   public static void hideLogo() {
      showLogo = false;
   }

   public static void showNorthArrowOn() {
      showNorthArrow = true;
   }

   public static void hideNorthArrow() {
      showNorthArrow = false;
   }

   public static void setShowCoords(boolean value) {
      showCoords = value;
   }

   public static void setRotation(float value) {
      rotation = value;
   }

   public static void setTilt(float value) {
      tilt = value;
   }

   public static void setZoom(float value) {
      zoom = value;
   }

   public static void setPosition(double lat, double lon) {
      latitude = lat;
      longitude = lon;
   }

   public static void setZoomLevel(int value) {
      zoomLevel = value;
   }

   public static void drawOverlay(Image image, double resolution) {
      if (image == null) {
         return;
      }

      if (image.isDisposed()) {
         return;
      }

      // Each path out of this method after this point disposes gc, whether it takes the early
      // return or reaches the end.
      GC gc = new GC(image);
      ImageData maskData = GraphicsCache.getImageOrBlank(xorDecode("")).getImageData(); // hidden name: a blank mask

      // copy the lower right corner of the image so the mask can be blended onto it
      Image corner = new Image(Display.getCurrent(), maskData.width, maskData.height);
      // The copy must be read back as ImageData before corner is disposed, because blendImages
      // works on raw pixel bytes.
      GC cornerGc = new GC(corner);
      cornerGc.drawImage(image, image.getBounds().width - maskData.width, image.getBounds().height - maskData.height, maskData.width, maskData.height, 0, 0, maskData.width, maskData.height);
      cornerGc.dispose();
      ImageData cornerData = corner.getImageData();
      corner.dispose();
      Image blended = blendImages(cornerData, maskData);
      gc.drawImage(blended, image.getBounds().width - maskData.width, image.getBounds().height - maskData.height);
      blended.dispose();

      if (animating) {
         int width = image.getBounds().width;
         int height = image.getBounds().height;
         gc.setForeground(Explorer.colorHighlight);
         Font font = new Font(Display.getCurrent(), xorDecode(""), 9, 1);
         gc.setFont(font);
         String text = xorDecode("");
         // Consumes the pending count, so the phase steps once per draw at most. The modulo wraps
         // 14 back to 0.
         if (pendingFrames != 0) {
            pendingFrames = 0;
            frame++;
            frame %= 15;
         }

         for (int i = 0; i < frame; i++) {
            text = new StringBuffer().append("").append(text).append("").toString();
         }

         Point extent = gc.stringExtent(text);
         gc.drawString(text, (width - extent.x) / 2, height - extent.y - 5, true);
         font.dispose();
      }

      if (showLogo) {
         gc.drawImage(GraphicsCache.getImageOrBlank(xorDecode("")), 20, 10);
      }

      if (showExtras) {
         Font font = new Font(Display.getCurrent(), xorDecode(""), 8, 0);
         gc.setFont(font);
         String unit = SettingsStore.getUnitLabel();
         double unitsPerPixel = resolution / SettingsStore.getUnitFactor();
         int height = image.getBounds().height;
         double nearLength = nearPixels * unitsPerPixel;
         double farLength = farPixels * unitsPerPixel;

         // pick the scale step closest to both the near and far bar lengths
         double bestDistance = Math.abs(scaleSteps[0] - nearLength) + Math.abs(scaleSteps[0] - farLength);
         int best = 0;
         for (int i = 1; i < scaleSteps.length; i++) {
            double distance = Math.abs(scaleSteps[i] - nearLength) + Math.abs(scaleSteps[i] - farLength);
            if (distance < bestDistance) {
               bestDistance = distance;
               best = i;
            }
         }

         // With 200 units at 1.0 unit per pixel, the bar is 200 px wide.
         int barWidth = (int)(scaleSteps[best] / unitsPerPixel);
         int left = 20;
         gc.setForeground(Display.getCurrent().getSystemColor(15));
         gc.drawRectangle(20, height - 30, barWidth, 5);
         // The 0.001 keeps a quotient such as 3.9999 from truncating to 3. Example: 200 / 50 gives
         // 4 blocks.
         int minorCount = (int)(scaleSteps[best] / minorSteps[best] + 0.001D);

         for (int i = 0; i < minorCount; i++) {
            if (i % 2 == 0) {
               gc.setBackground(Display.getCurrent().getSystemColor(15));
            } else {
               gc.setBackground(Display.getCurrent().getSystemColor(2));
            }

            // Each block runs from its own integer-divided edge to the next one, so rounding never
            // leaves gaps. Together the blocks span exactly barWidth.
            gc.fillRectangle(left + i * barWidth / minorCount, height - 29, (i + 1) * barWidth / minorCount - i * barWidth / minorCount, 4);
         }

         gc.setForeground(Display.getCurrent().getSystemColor(15));

         for (int i = 0; i <= scaleSegments[best]; i++) {
            gc.drawLine(left + i * barWidth / scaleSegments[best], height - 25, left + i * barWidth / scaleSegments[best], height - 22);
            // Label value is the fraction of the step at this tick. For step 200 with 2 segments
            // the labels are 0.0, 100.0 and 200.0, because appending a double prints its decimal
            // form.
            String label = new StringBuffer().append("").append(i * scaleSteps[best] / scaleSegments[best]).toString();
            // only the first tick carries the unit
            if (i == 0) {
               label = new StringBuffer().append(label).append(" ").toString();
               label = new StringBuffer().append(label).append(unit).toString();
            }

            Point extent = gc.stringExtent(label);
            int offset = 20;
            // When PlatformInfo.enabled is set, the labels sit 12 px lower.
            if (PlatformInfo.enabled) {
               offset -= 12;
            }

            // The first label is left-aligned at the bar start. Odd ticks are drawn above the bar
            // and the others below it, both ending at their tick, so neighbouring labels do not
            // overlap.
            if (i == 0) {
               gc.drawString(label, left + i * barWidth / scaleSegments[best], height - offset, true);
            } else if (i % 2 == 1) {
               gc.drawString(label, left + i * barWidth / scaleSegments[best] - extent.x + 1, height - 27 - offset, true);
            } else {
               gc.drawString(label, left + i * barWidth / scaleSegments[best] - extent.x + 1, height - offset, true);
            }
         }
         font.dispose();
      }

      if (showCoords) {
         int width = image.getBounds().width;
         int height = image.getBounds().height;
         gc.setForeground(Explorer.colorText);
         Font font = new Font(Display.getCurrent(), xorDecode(""), 8, 0);
         gc.setFont(font);
         String latText = new StringBuffer().append(xorDecode("")).append(GeoUtil.formatCoordinate(latitude)).toString();
         String lonText = new StringBuffer().append(xorDecode("")).append(GeoUtil.formatCoordinateAlt(longitude)).toString();
         String zoomText = new StringBuffer().append(xorDecode("")).append(zoom).append(xorDecode("")).toString();
         String rotationText = new StringBuffer().append(xorDecode("")).append(rotation).append(xorDecode("")).toString();
         String tiltText = new StringBuffer().append(xorDecode("")).append(tilt).append(xorDecode("")).toString();
         String levelText = new StringBuffer().append(xorDecode("")).append(zoomLevel).toString();
         String firstLine = new StringBuffer().append(latText).append(" ").append(lonText).append(" ").append(zoomText).toString();
         String secondLine = new StringBuffer().append(rotationText).append(" ").append(tiltText).append(" ").append(levelText).toString();
         String fullLine = new StringBuffer().append(firstLine).append(" ").append(secondLine).toString();
         Point extent = gc.stringExtent(fullLine);
         // use one line if it fits in three quarters of the width, else two
         if (extent.x < width * 0.75D) {
            gc.drawString(fullLine, (width - extent.x) / 2, 5, true);
         } else {
            gc.drawString(firstLine, (width - gc.stringExtent(firstLine).x) / 2, 5, true);
            gc.drawString(secondLine, (width - gc.stringExtent(secondLine).x) / 2, 20, true);
         }

         font.dispose();
         // The rotated drawing needs advanced graphics. If the platform cannot turn advanced mode
         // on, getAdvanced stays false and the ring is skipped.
         gc.setAdvanced(true);
         gc.setAntialias(1);
         if (gc.getAdvanced()) {
            Transform transform = new Transform(Display.getCurrent());
            // Moves the origin to the image centre and turns it by rotation degrees. The circle
            // drawn next at -18..19 is therefore centred on the image.
            transform.translate(width / 2, height / 2);
            transform.rotate(rotation);
            gc.setTransform(transform);
            gc.setBackground(Display.getCurrent().getSystemColor(5));
            gc.fillPolygon(new int[] {});
            gc.setLineWidth(2);
            gc.setLineStyle(3);
            gc.setForeground(Display.getCurrent().getSystemColor(7));
            gc.drawArc(-18, -18, 37, 37, 0, 360);
            transform.dispose();
            // Clears the transform so the crosshair below is drawn in plain image coordinates.
            gc.setTransform(null);
         }
      }

      // When the crosshair is off, gc must still be released here before returning.
      if (!showNorthArrow) {
         gc.dispose();
         return;
      }

      // crosshair in the centre of the image
      int width = image.getBounds().width;
      int height = image.getBounds().height;
      gc.setForeground(Display.getCurrent().getSystemColor(1));
      gc.setLineStyle(1);
      gc.setLineWidth(1);
      gc.drawLine(width / 2 - 10, height / 2, width / 2 + 10, height / 2);
      gc.drawLine(width / 2, height / 2 - 10, width / 2, height / 2 + 10);
      gc.dispose();
   }

   // where the mask pixel is not black, keeps the hue and saturation of the image and takes the brightness of the mask
   static Image blendImages(ImageData data, ImageData maskData) {
      float[] hsb = new float[3];
      byte[] pixels = data.data;
      byte[] maskPixels = maskData.data;
      // The pixel step comes from the image depth. The mask is read at the same offsets, so it
      // must share this depth and row stride.
      int bytesPerPixel = data.depth / 8;

      for (int y = 0; y < data.height; y++) {
         // Each row starts at y times bytesPerLine rather than y times width, which skips any row
         // padding.
         int offset = y * data.bytesPerLine;

         for (int x = 0; x < data.width; x++) {
            // A mask pixel whose three colour bytes are all zero leaves the image pixel as it is.
            if (maskPixels[offset] != 0 || maskPixels[offset + 1] != 0 || maskPixels[offset + 2] != 0) {
               // Bytes are read with the red channel at offset + 2 and blue at offset. The shared
               // hsb array is reused for the image pixel on each pass, while the mask conversion
               // gets a fresh array.
               float[] imageHsb = ColorConverter.rgbToHsb(0xFF & pixels[offset + 2], 0xFF & pixels[offset + 1], 0xFF & pixels[offset], hsb);
               float[] maskHsb = ColorConverter.rgbToHsb(0xFF & maskPixels[offset + 2], 0xFF & maskPixels[offset + 1], 0xFF & maskPixels[offset], null);
               // Keeps the image's hue and saturation but takes the mask's brightness. The RGB
               // result is then written back in the same byte order it was read.
               int rgb = ColorConverter.hsbToRgb(imageHsb[0], imageHsb[1], maskHsb[2]);
               pixels[offset + 2] = (byte)((rgb & 0xFF0000) >> 16);
               pixels[offset + 1] = (byte)((rgb & 0xFF00) >> 8);
               pixels[offset] = (byte)(rgb & 0xFF);
            }

            offset += bytesPerPixel;
         }
      }

      return new Image(Display.getCurrent(), data);
   }

   private static String xorDecode(String value) {
      // An empty string comes back unchanged. The do-while below would otherwise index an empty
      // array.
      if (value.isEmpty()) return value;
      char[] chars = value.toCharArray();
      int length = chars.length;
      int index = 0;

      do {
         int key;
         // Each character is XORed with one of five key values, chosen in turn by its position
         // modulo 5. Applying the same routine twice gives back the input.
         switch (index % 5) {
         case 0:
            key = 127;
            break;
         case 1:
            key = 29;
            break;
         case 2:
            key = 124;
            break;
         case 3:
            key = 103;
            break;
         default:
            key = 41;
         }

         chars[index] = (char)(chars[index] ^ key);
         index++;
      } while (index < length);

      return new String(chars);
   }
}
