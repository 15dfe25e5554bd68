package com.teltavel.overlay;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * This class provides a set of static fields and methods for rendering style
 * effects. It provides text alignment, image/text label rendering, and various
 * 'bevel' effects.
 */
public class PaintUtil {

	public static final int TEXT_LEFT_MARK = 1000;

	public static final int TEXT_RIGHT_MARK = 1001;

	public static final int TEXT_TOP_MARK = 1002;

	public static final int TEXT_BOTTOM_MARK = 1003;

	public static final int MASK_LOW_NIBBLE = 0xF;

	public static final int ALIGN_DEFAULT = 0x0;

	public static final int ALIGN_LEFT = 0x1;

	public static final int ALIGN_START = ALIGN_LEFT;

	public static final int ALIGN_CENTER = 0x2;

	public static final int ALIGN_RIGHT = 0x3;

	public static final int ALIGN_END = 0x4;

	public static final int ALIGN_FIT = 0x4;

	public static final int ALIGN_WIDE = 0x5;

	public static final int ALIGN_JUSTIFY = 0x6;

	public static final int ALIGN_STRETCH = 0x7;

	public static final int MASK_HIGH_NIBBLE = 0xF0;

	public static final int ANCHOR_TOP = 0x10;

	public static final int ANCHOR_BOTTOM = 0x20;

	public static final int ANCHOR_MIDDLE = 0x30;

	private static GC lastGc;

	private static Map extentCache = new HashMap();

	private static synchronized Point cachedTextExtent(GC gc, String s) {
		if (lastGc != gc) {
			/* Each graphics environment should have its own set of sizes */
			extentCache.clear();
			lastGc = gc;
		}
		Point p = (Point) extentCache.get(s);
		if (p != null)
			return new Point(p.x, p.y);
		if (s == null)
			return new Point(0, 0);
		p = gc.stringExtent(s);
		extentCache.put(s, p);
		return new Point(p.x, p.y);
	}

	public static int drawLineOfText(GC gc, String text, int textAlign, int x,
			int y, int width, int height) {
		if (text == null)
			text = "";

		int freeHeight, fillRatio;
		Point pt = cachedTextExtent(gc, text);
		boolean trimmed = false;
		/*
		 * Drop trailing characters until the shortened text plus the suffix
		 * fits into the available width.
		 */
		while (text.length() > 0 && pt.x >= width) {
			text = text.substring(0, text.length() - 1);
			pt = cachedTextExtent(gc, text + decodeString(""));
			trimmed = true;
		}
		if (trimmed)
			text = text + decodeString("");

		pt = cachedTextExtent(gc, text);

		if (pt.x >= width) {
			text = "";
			pt = cachedTextExtent(gc, text);
		}

		switch (textAlign & 0xF0) {
		case ANCHOR_TOP:
			gc.drawText(text, x, y);
			gc.fillRectangle(x, y + pt.y, pt.x, height - pt.y);
			return pt.x;

		case ANCHOR_BOTTOM:
			gc.drawText(text, x, y + height - pt.y);
			gc.fillRectangle(x, y, pt.x, height - pt.y);
			return pt.x;

		case ANCHOR_MIDDLE:
			fillRatio = 2;
			freeHeight = height - pt.y;
			gc.drawText(text, x, y + (freeHeight / fillRatio));
			gc.fillRectangle(x, y, pt.x, freeHeight / fillRatio);
			gc.fillRectangle(x, y + (freeHeight / fillRatio) + pt.y, pt.x,
					height - pt.y - (freeHeight / fillRatio));
			return pt.x;

		default:
			throw new SWTException(decodeString("")
					+ (textAlign & 0xF0));
		}
	}

	/***************************************************************************
	 * This method draws an image on the specified background. The technique
	 * involves creating an image that is combined with a filled background (the
	 * width/height values are based on the image bounding box) and then drawing
	 * the combined image. Nothing is drawn when the image is null.
	 ***************************************************************************/
	public static void drawImageOnBackground(GC targetGC, Image img, int x, int y) {
		if (img == null)
			return;
		Point pt = new Point(img.getBounds().width, img.getBounds().height);
		Image overlay = new Image(Display.getCurrent(), pt.x, pt.y);
		GC gc = new GC(overlay);
		gc.setBackground(targetGC.getBackground());
		gc.fillRectangle(0, 0, pt.x, pt.y);
		gc.drawImage(img, 0, 0);
		targetGC.drawImage(overlay, x, y);
		// No longer need GC object.
		gc.dispose();
		overlay.dispose();
	}

	/***************************************************************************
	 * This method draws an image in any of its anchor positions and fills the
	 * rest of the given height with the background color. In the case of
	 * ANCHOR_MIDDLE, the image is centered in the cell, and the background is
	 * filled in the space above and below the image.
	 ***************************************************************************/
	public static void drawImageAligned(GC gc, Image img, int imageAlign, int x,
			int y, int height) {
		if (img == null)
			return;
		Point imgWH;

		imgWH = new Point(img.getBounds().width, img.getBounds().height);
		switch (imageAlign & 0xF0) {
		case ANCHOR_TOP:
			drawImageOnBackground(gc, img, x, y);
			gc.fillRectangle(x, y + imgWH.y, imgWH.x, height - imgWH.y);
			return;

		case ANCHOR_BOTTOM:
			drawImageOnBackground(gc, img, x, y + height - imgWH.y);
			gc.fillRectangle(x, y, imgWH.x, height - imgWH.y);
			return;

		case ANCHOR_MIDDLE:
			int fillRatio = 2; // Split the upper and lower fill spaces equally.
			int freeHeight = height - imgWH.y;
			drawImageOnBackground(gc, img, x, y + (freeHeight / fillRatio));
			gc.fillRectangle(x, y, imgWH.x, freeHeight / fillRatio);
			gc.fillRectangle(x, y + (freeHeight / fillRatio) + imgWH.y,
					imgWH.x, height - imgWH.y - (freeHeight / fillRatio));
			break;

		default:
			throw new SWTException(decodeString("")
					+ (imageAlign & 0xF0));
		}
	}

	/***************************************************************************
	 * This is the general label drawing and alignment handler. It draws a line
	 * of text and an optional image inside the given box and fills the unused
	 * space with the background color.
	 * 
	 * The text can be left aligned (ALIGN_LEFT) or right aligned (ALIGN_END);
	 * without an image, ALIGN_STRETCH centers the text. The low nibble of the
	 * image alignment selects where the image goes relative to the text.
	 */
	public static void drawLabel(GC gc, String sContent, int textAlign,
			Image img, int imageAlign, int x, int y, int width, int height) {
		Point textWH = cachedTextExtent(gc, sContent);
		Point imgWH = (img != null ? new Point(img.getBounds().width,
				img.getBounds().height) : new Point(0, 0));

		if (img == null && (textAlign & 0xF) == ALIGN_STRETCH) {
			textWH = cachedTextExtent(gc, sContent);
			int needWidth = (width - textWH.x) / 2;

			if (needWidth > 0) {
				drawLineOfText(gc, sContent, textAlign, x + needWidth, y,
						width, height);
				// Draw on the left
				gc.fillRectangle(x, y, needWidth, height);
				// Draw on the right
				gc.fillRectangle(x + needWidth + textWH.x, y, width
						- (needWidth + textWH.x), height);
				return;
			}

			// If the text does not fit centered, just fill in the rest of the
			// width.
			textWH.x = drawLineOfText(gc, sContent, textAlign, x, y, width,
					height);
			gc.fillRectangle(x + textWH.x, y, width - textWH.x, height);
			return;
		}

		if (sContent == null || sContent.length() == 0) {
			switch (imageAlign & 0xF) {
			case ALIGN_STRETCH:
				int fillRatio = width - imgWH.x;
				/* Use the middle (.5) */
				int splitPos = fillRatio / 2;
				/* Draw the image centered */
				drawImageAligned(gc, img, imageAlign, x + splitPos, y, height);
				/* Fill on the left */
				gc.fillRectangle(x, y, splitPos, height);
				/* Fill on the right */
				gc.fillRectangle(x + splitPos + imgWH.x, y, width
						- (splitPos + imgWH.x), height);
				return;
			}
		}

		switch (textAlign & 0xF) {
		case ALIGN_LEFT:
			switch (imageAlign & 0xF) {
			case ALIGN_DEFAULT:
				/* Only the text */
				textWH.x = drawLineOfText(gc, sContent, textAlign, x, y, width,
						height);
				gc.fillRectangle(x + textWH.x, y, width - textWH.x, height);
				break;

			case ALIGN_LEFT:
				/* Draw image and then text */
				textWH.x = drawLineOfText(gc, sContent, textAlign, x
						+ imgWH.x, y, width - imgWH.x, height);
				drawImageAligned(gc, img, imageAlign, x, y, height);
				gc.fillRectangle(x + textWH.x + imgWH.x, y, width
						- (textWH.x + imgWH.x), height);
				break;

			case ALIGN_END:
				/* Text on the left, image at the right edge */
				textWH.x = drawLineOfText(gc, sContent, textAlign, x, y, width
						- imgWH.x, height);
				drawImageAligned(gc, img, imageAlign, x + width - imgWH.x, y,
						height);
				gc.fillRectangle(x + textWH.x, y, width - (textWH.x + imgWH.x),
						height);
				break;

			case ALIGN_WIDE:
				/* Image directly after the text */
				textWH.x = drawLineOfText(gc, sContent, textAlign, x, y, width
						- imgWH.x, height);
				drawImageAligned(gc, img, imageAlign, x + textWH.x, y, height);
				gc.fillRectangle(x + textWH.x + imgWH.x, y, width
						- (textWH.x + imgWH.x), height);
				break;

			case ALIGN_JUSTIFY:
				/* Image centered in the space after the text */
				textWH.x = drawLineOfText(gc, sContent, textAlign, x, y, width
						- imgWH.x, height);
				// We'll use the middle (.5)
				int splitPos = (width - textWH.x - imgWH.x) / 2;
				drawImageAligned(gc, img, imageAlign, x + textWH.x + splitPos,
						y, height);
				gc.fillRectangle(x + textWH.x, y, splitPos, height);
				gc.fillRectangle(x + textWH.x + splitPos + imgWH.x, y, width
						- (textWH.x + splitPos + imgWH.x), height);
				break;

			default:
				throw new SWTException(decodeString("")
						+ (imageAlign & 0xF));
			}
			return;

		case ALIGN_END:
			/*
			 * The text is first drawn off screen to measure it and then drawn
			 * right justified.
			 */
			switch (imageAlign & 0xF) {
			case ALIGN_DEFAULT:
				textWH.x = drawLineOfText(gc, sContent, textAlign, x,
						-TEXT_LEFT_MARK, width, height);
				drawLineOfText(gc, sContent, textAlign, x + width - textWH.x,
						y, width, height);
				// Fill to the left of the text
				gc.fillRectangle(x, y, width - textWH.x, height);
				break;

			case ALIGN_LEFT:
				textWH.x = drawLineOfText(gc, sContent, textAlign, x,
						-TEXT_LEFT_MARK, width - imgWH.x, height);
				drawLineOfText(gc, sContent, textAlign, x + width - textWH.x,
						y, width - imgWH.x, height);
				// Draw the image at the left edge
				drawImageAligned(gc, img, imageAlign, x, y, height);
				// Fill between the image and the text
				gc.fillRectangle(x + imgWH.x, y, width - (textWH.x + imgWH.x),
						height);
				break;

			case ALIGN_CENTER:
				textWH.x = drawLineOfText(gc, sContent, textAlign, x,
						-TEXT_LEFT_MARK, width - imgWH.x, height);
				drawLineOfText(gc, sContent, textAlign, x + width - textWH.x,
						y, width - imgWH.x, height);
				// Draw the image just to the left of the text
				drawImageAligned(gc, img, imageAlign, x + width
						- (textWH.x + imgWH.x), y, height);
				// Fill to the left of the image/text combo
				gc.fillRectangle(x, y, width - (textWH.x + imgWH.x), height);
				break;

			case ALIGN_RIGHT:
				textWH.x = drawLineOfText(gc, sContent, textAlign, x,
						-TEXT_LEFT_MARK, width - imgWH.x, height);
				drawLineOfText(gc, sContent, textAlign, x + width - textWH.x,
						y, width - imgWH.x, height);
				/* Center the image in the space left of the text */
				int middle = (width - textWH.x - imgWH.x) / 2;
				drawImageAligned(gc, img, imageAlign, x + middle, y, height);
				/* Fill to the left of the image */
				gc.fillRectangle(x, y, middle, height);
				/* Fill between the image and the text */
				gc.fillRectangle(x + middle + imgWH.x, y, width
						- (middle + imgWH.x + textWH.x), height);
				break;

			case ALIGN_END:
				textWH.x = drawLineOfText(gc, sContent, textAlign, x,
						-TEXT_LEFT_MARK, width - imgWH.x, height);
				// Put the text right justified next to the image
				drawLineOfText(gc, sContent, textAlign, x + width
						- (textWH.x + imgWH.x), y, width - imgWH.x, height);
				// Draw the image at the right edge
				drawImageAligned(gc, img, imageAlign, x + width - imgWH.x, y,
						height);
				// Fill to the left of the text/image combo
				gc.fillRectangle(x, y, width - (textWH.x + imgWH.x), height);
				break;

			default:
				throw new SWTException(decodeString("")
						+ (imageAlign & 0xF));
			}
			return;

		default:
			throw new SWTException(decodeString("")
					+ (textAlign & 0xF));
		}
	}

	public static void drawLabelInRect(GC gc, String sContent, int textAlign,
			Image img, int imageAlign, Rectangle cellRect) {
		drawLabel(gc, sContent, textAlign, img, imageAlign, cellRect.x,
				cellRect.y, cellRect.width, cellRect.height);
	}

	/***************************************************************************
	 * This method draws a bevel box. You can specify fixed limits on the
	 * beveling part of the box. Optionally you can specify the image/text to
	 * draw inside the box.
	 * 
	 * @param targetGC
	 *            The SWT graphics canvas to draw the frame or frame/label.
	 * @param content
	 *            The text to display with the frame.
	 * @param contentJustify
	 *            The text alignment passed to drawLabel.
	 * @param img
	 *            An image to display with the content.
	 * @param imageAlign
	 *            The image alignment passed to drawLabel.
	 * @param x
	 *            The left ordinate of the full bounding box.
	 * @param y
	 *            The top ordinate of the full bounding box.
	 * @param width
	 *            The width of the bounding box.
	 * @param height
	 *            The height of the bounding box.
	 * @param bkColor
	 *            The filling color for the face of the frame.
	 * @param edge1
	 *            The color of the left and top edges.
	 * @param edge2
	 *            The color of the inner right and bottom lines.
	 * @param edge3
	 *            The color of the outer right and bottom edges.
	 * @param bevelX
	 *            The width of the filled band along the left edge.
	 * @param bevelY
	 *            The height of the filled band along the top edge.
	 */
	public static void drawBevelFrame(GC targetGC, String content,
			int contentJustify, Image img, int imageAlign, int x, int y,
			int width, int height, Color bkColor, Color edge1, Color edge2,
			Color edge3, int bevelX, int bevelY) {
		Color fc = targetGC.getForeground();
		Color bc = targetGC.getBackground();

		try {
			targetGC.setBackground(bkColor);
			/* Set up the bevel frame. */
			targetGC.setForeground(edge1);
			/* Paint border on left edge. */
			targetGC.drawLine(x, y, x, y + height - 1);
			/* Paint border on top. */
			targetGC.drawLine(x, y, (x + width) - 2, y);

			/* Paint border on the right. */
			targetGC.setForeground(edge3);
			targetGC.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
			/* Paint border on bottom. */
			targetGC.drawLine(x, y + height - 1, x + width - 1, y + height - 1);

			/* Paint inner line on the right. */
			targetGC.setForeground(edge2);
			targetGC.drawLine(x + width - 2, y + 1, x + width - 2, y + height
					- 2);
			/* Paint inner line on bottom. */
			targetGC.drawLine(x + 1, y + height - 2, x + width - 2, y + height
					- 2);

			// Fill the bands for the fixed limits.
			targetGC.fillRectangle(x + 1, y + 1, bevelX, height - 3);

			targetGC.fillRectangle(x + 1, y + 1, width - 3, bevelY);

			targetGC.setForeground(fc);
			/* Draw the actual label image/text in addition to the bevel box. */
			drawLabel(targetGC, content, contentJustify, img, imageAlign, x + 1
					+ bevelX, y + 1 + bevelY, width - 3 - bevelX, height - 3
					- bevelY);
		} finally {
			targetGC.setForeground(fc);
			targetGC.setBackground(bc);
		}
	}

	/***************************************************************************
	 * Create a bevel box as above using the system shadow colors.
	 ***************************************************************************/
	public static void drawBevelFrameDefault(GC tgtGC, String content,
			int justify, Image img, int imageAlign, int x, int y, int width,
			int height, Color bkColor) {
		final Display display = Display.getCurrent();
		/* Set the beveling limits to 2 pixel value. */
		PaintUtil.drawBevelFrame(tgtGC, content, justify, img, imageAlign, x, y,
				width, height, bkColor, display
						.getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW),
				display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW), display
						.getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW),
				2, 2);
	}

	/***************************************************************************
	 * Create a bevel box as above using the system widget colors.
	 ***************************************************************************/
	public static void drawBevelFrameRect(GC tgtGC, String content,
			int justify, Image img, int imageAlign, Rectangle bounds,
			int bevelX, int bevelY) {
		Display disp = Display.getCurrent();
		PaintUtil.drawBevelFrame(tgtGC, content, justify, img, imageAlign,
				bounds.x, bounds.y, bounds.width, bounds.height, disp
						.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND), disp
						.getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW),
				disp.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW), disp
						.getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW),
				bevelX, bevelY);
	}

	public static void drawSystemBevel(GC tgtGC, String content, int justify,
			Image img, int imageAlign, int x, int y, int width, int height) {
		Display disp = Display.getCurrent();
		/* Set the beveling limits to 2 pixel value. */
		drawBevelFrame(tgtGC, content, justify, img, imageAlign, x, y, width,
				height, disp.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND),
				disp.getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW), disp
						.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW), disp
						.getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW),
				2, 2);
	}

	public static void drawSystemBevelRect(GC tgtGC, String content,
			int justify, Image img, int imageAlign, Rectangle bounds) {
		Display disp = Display.getCurrent();
		drawSystemBevel(tgtGC, content, justify, img, imageAlign, bounds.x,
				bounds.y, bounds.width, bounds.height);
	}

	public static void drawThreeColorFrame(GC targetGC, String content,
			int justify, Image img, int imageAlign, int x, int y, int width,
			int height, Color bkColor, Color edge1, int bevelX, int bevelY) {
		Color fc = targetGC.getForeground();
		Color bc = targetGC.getBackground();
		try {
			targetGC.setBackground(bkColor);
			/* Set up the frame. */
			targetGC.setForeground(edge1);
			/* Paint the rectangular border. */
			targetGC.drawRectangle(x, y, width - 1, height - 1);
			/* Fill the left and top bands. */
			targetGC.fillRectangle(x + 1, y + 1, bevelX + 1, height - 2);

			targetGC.fillRectangle(x + 1, y + 1, width - 2, bevelY + 1);

			targetGC.setForeground(fc);

			drawLabel(targetGC, content, justify, img, imageAlign, x + 2
					+ bevelX, y + 2 + bevelY, width - 3 - bevelX, height - 3
					- bevelY);
		} finally {
			targetGC.setForeground(fc);
			targetGC.setBackground(bc);
		}
	}

	public static void drawFlatSystemFrame(GC tgtGC, String content,
			int justify, Image img, int imageAlign, int x, int y, int width,
			int height) {
		Display disp = Display.getCurrent();
		/* Set the beveling limits to 2 pixel value. */
		drawThreeColorFrame(tgtGC, content, justify, img, imageAlign, x, y,
				width, height, disp.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND),
				disp.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW), 2, 2);
	}

	public static void drawFlatSystemFrameRect(GC tgtGC, String content,
			int justify, Image img, int imageAlign, Rectangle bounds) {
		drawFlatSystemFrame(tgtGC, content, justify, img, imageAlign,
				bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public static void drawFlatFrameColor(GC tgtGC, String content,
			int justify, Image img, int imageAlign, int x, int y, int width,
			int height, Color frameColor) {
		Display disp = Display.getCurrent();

		drawThreeColorFrame(tgtGC, content, justify, img, imageAlign, x, y,
				width, height, frameColor, disp
						.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW), 2,
				2);
	}

	public static void drawSunkenFrame(GC targetGC, String content,
			int justify, Image img, int imageAlign, int x, int y, int width,
			int height) {
		Display disp = Display.getCurrent();

		targetGC.setForeground(disp.getSystemColor(SWT.COLOR_BLACK));

		targetGC.drawLine(x, y, x + width - 2, y);
		targetGC.drawLine(x, y, x, y + height - 2);

		targetGC.setForeground(disp.getSystemColor(SWT.COLOR_WHITE));

		targetGC.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		targetGC.drawLine(x, y + height - 1, x + width - 1, y + height - 1);

		targetGC.setForeground(disp.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

		targetGC.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
		targetGC.drawLine(x + width - 2, y + height - 2, x + width - 2, y + 1);

		targetGC.setForeground(disp.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		targetGC.setBackground(disp.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		targetGC.fillRectangle(x + 2, y + 2, width - 4, 1);

		targetGC.fillRectangle(x + 2 - 1, y + 2, 2, height - 4);

		targetGC.setBackground(disp.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

		drawLabel(targetGC, content, justify, img, imageAlign, x + 2 + 1, y + 2
				+ 1, width - 4, height - 3 - 1);
	}

	public static void drawSunkenFrameRect(GC tgtGC, String content,
			int justify, Image img, int imageAlign, Rectangle bounds) {
		drawSunkenFrame(tgtGC, content, justify, img, imageAlign, bounds.x,
				bounds.y, bounds.width, bounds.height);
	}

	/***************************************************************************
	 * This method draws a flat frame with a line color on the top and left
	 * edges and a shadow color on the right and bottom edges. Optionally you
	 * can specify the image/text to draw inside the frame.
	 * 
	 * @param targetGC
	 *            The SWT graphics canvas to draw the frame or frame/label.
	 * @param content
	 *            The text to display with the frame.
	 * @param contentJustify
	 *            The text alignment passed to drawLabel.
	 * @param img
	 *            An image to display with the content.
	 * @param imageAlign
	 *            The image alignment passed to drawLabel.
	 * @param x
	 *            The left ordinate of the full bounding box.
	 * @param y
	 *            The top ordinate of the full bounding box.
	 * @param width
	 *            The width of the bounding box.
	 * @param height
	 *            The height of the bounding box.
	 * @param frameColor
	 *            The filling color for the face of the frame.
	 * @param lineColor
	 *            The color of the top and left edges.
	 * @param shadowColor
	 *            The color of the right and bottom edges.
	 * @param bevelX
	 *            The width of the filled band along the left edge.
	 * @param bevelY
	 *            The height of the filled band along the top edge.
	 */
	public static void drawFlatFrame(GC targetGC, String content,
			int contentJustify, Image img, int imageAlign, int x, int y,
			int width, int height, Color frameColor, Color lineColor,
			Color shadowColor, int bevelX, int bevelY) {
		Color fc = targetGC.getForeground();
		Color bc = targetGC.getBackground();

		try {
			/* Set up the frame. */
			targetGC.setForeground(lineColor);

			/* Paint border on top and left edge. */
			targetGC.drawLine(x, y, x + width - 1, y);
			targetGC.drawLine(x, y, x, y + height);

			/* Paint border on right and bottom edge. */
			targetGC.setForeground(shadowColor);

			targetGC.drawLine(x + width, y, x + width, y + height);
			targetGC.drawLine(x + 1, y + height, x + width, y + height);

			targetGC.setBackground(frameColor);
			targetGC.fillRectangle(x + 1, y + 1, bevelX, height - 1);

			targetGC.fillRectangle(x + 1, y + 1, width - 1, bevelY);

			targetGC.setBackground(frameColor);
			targetGC.setForeground(fc);
			/* Draw the actual label image/text in addition to the frame. */
			drawLabel(targetGC, content, contentJustify, img, imageAlign, x + 1
					+ bevelX, y + 1 + bevelY, width - 1 - bevelX, height - 1
					- bevelY);
		} finally {
			targetGC.setForeground(fc);
			targetGC.setBackground(bc);
		}
	}

	/***************************************************************************
	 * This method draws the image through an overlay image that carries the
	 * given alpha value.
	 ***************************************************************************/
	public static void drawImageWithAlpha(GC gc, Image img, int x, int y,
			int alpha) {
		Display disp = Display.getCurrent();
		Point pt = new Point(img.getBounds().width, img.getBounds().height);
		PaletteData pd = new PaletteData(0xFF, 0xFF, 0xFF);
		ImageData data = new ImageData(pt.x, pt.y, 24, pd);
		data.alpha = alpha;
		Image overlay = new Image(disp, data);
		GC g2d = new GC(overlay);
		g2d.drawImage(img, 0, 0);
		gc.drawImage(overlay, x, y);
		// Clean up the resources.
		g2d.dispose();
		overlay.dispose();
	}

	/** Decodes an obfuscated string constant. */
	private static String decodeString(String encoded) {
		if (encoded.isEmpty()) return encoded;
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		int checkEnd;
		if (length <= 1) {
			checkEnd = 0;
		} else {
			checkEnd = 1;
		}
		while (true) {
			if (checkEnd != 0) {
				if (index >= length) {
					return new String(chars);
				}
				checkEnd = 0;
				continue;
			}
			char[] target = chars;
			int pos = index;
			while (true) {
				char c = target[pos];
				int key;
				switch (index % 5) {
				case 0:
					key = 7;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 47;
					break;
				}
				target[pos] = (char) (c ^ key);
				index++;
				if (length != 0) {
					checkEnd = 1;
					break;
				}
				target = chars;
				pos = length;
			}
		}
	}

}
