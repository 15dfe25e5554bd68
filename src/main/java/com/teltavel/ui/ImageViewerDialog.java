/*
 * Shows a modal, vertically scrollable window whose canvas paints one cached image at full size,
 * centered over the parent and 400 pixels tall. The vertical bar's selection listener receives
 * this dialog, the bar, a point shared only with it, and the image. showViewer blocks in its own
 * event loop until the shell is disposed; getShell exposes the shell to the helper classes.
 */
package com.teltavel.ui;

import com.teltavel.GraphicsCache;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;

public class ImageViewerDialog
{
    private Shell shell;
    private Composite canvas;

	public void showViewer(Shell parent)
    {
		shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.V_SCROLL);
		Image image = GraphicsCache.getImageOrBlank(decodeString("")); // the picture cannot be named: a blank placeholder
		
		canvas = new Composite(shell, 0);
		canvas.addPaintListener(new ImageViewerPainter(this, image));

		// One point object per showViewer call, held by the scroll listener across all its
		// selection events.
		final Point imageOrigin = new Point(0, 0);

		{
            ScrollBar vBar = shell.getVerticalBar();
            vBar.setMinimum(0);
            // Arrow clicks move 25 pixels and page clicks 500; the thumb size of 25 also enters
            // the maximum set below.
            vBar.setIncrement(25);
            vBar.setPageIncrement(500);
            vBar.setThumb(25);

			vBar.addListener(SWT.Selection, new ScrollSyncListener(this, vBar, imageOrigin, image));
		}

        // The canvas is as large as the whole image, so the shell clips it and only part is
        // visible at once.
        canvas.setSize(image.getBounds().width, image.getBounds().height);
        shell.addShellListener(new ImageViewerShellDisposer(this));
        // Width is the image width plus the scroll bar's width, so the image is not clipped
        // horizontally.
        shell.setSize(image.getBounds().width + shell.getVerticalBar().getSize().x, 400);

        Point newLoc = shell.getParent().getLocation();

        newLoc.x = newLoc.x
                + (shell.getParent().getBounds().width - shell.getSize().x) / 2;

        newLoc.y = newLoc.y
                + (shell.getParent().getBounds().height - shell.getSize().y) / 2;

        shell.setLocation(newLoc);
        // Maximum = image height − client height + thumb, so the furthest bar position (maximum −
        // thumb) equals the hidden height: a 1000-pixel image in a 370-pixel client area gives
        // 655, scrolling at most 630.
        shell.getVerticalBar().setMaximum(image.getBounds().height - shell.getClientArea().height + 25);
        shell.setText(decodeString(""));
        shell.setImage(GraphicsCache.getImage(decodeString("")));
        shell.open();
		
        Display display = parent.getDisplay();
        
        // The caller is blocked here until the shell is disposed.
        while (!shell.isDisposed())
        {
	        if (!display.readAndDispatch())
	        {
		        display.sleep();
	        }
        }
    }

    static Shell getShell(ImageViewerDialog dialog)
    {
        return dialog.shell;
    }

    /* Decodes a string obfuscated by XOR with a cycle of five key values. */
	private static String decodeString(String value)
    {
		// Guards the do-while below, which reads chars[0] before any length test.
		if (value.isEmpty()) return value;
		char[] chars = value.toCharArray();
		final int end = chars.length;
		int i = 0;
		do
		{
			char ch = chars[i];
			char decodeKey;
			switch (i % 5)
			{
				case 0:
					decodeKey = (char) 0x4c;
					break;
				case 1:
					decodeKey = (char) 0x58;
					break;
				case 2:
					decodeKey = (char) 0x5e;
					break;
				case 3:
					decodeKey = (char) 0x6e;
					break;
				default:
					decodeKey = (char) 0x3e;
					break;
			}
			chars[i] = (char) (ch ^ decodeKey);
			i++;
		}
		while (i < end);
		return new String(chars);
	}
}
