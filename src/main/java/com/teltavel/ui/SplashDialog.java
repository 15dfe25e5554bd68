/*
 * Shows an image in a borderless, primary-modal shell centred over the parent, and blocks in its
 * own event loop until the shell is disposed. The image comes from a resource stream of a class
 * loaded by name and cached in resourceClass; if that fails, a blank 450x300 image is used. A
 * paint listener, a dispose listener and a mouse listener all receive the same image.
 */
package com.teltavel.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SplashDialog extends Dialog {

	Shell shell;

	public SplashDialog(Shell parent, int style) {
		super(parent, style);
	}

	public void open() {
		// When this snapshot is true, the loop never sleeps, and an exception from a handler ends
		// it.
		boolean flag = CalendarPanel.stopped;
		Shell parent = getParent();
		shell = new Shell(parent, SWT.PRIMARY_MODAL | SWT.NO_TRIM);
		Display display = parent.getDisplay();
		Image image;
		try {
			// The class is looked up only on the first call and reused afterwards.
			image = new Image(Display.getDefault(), (resourceClass == null ? (resourceClass = loadClass(decode("")))
						: resourceClass).getResourceAsStream(decode("")));
		} catch (RuntimeException | NoClassDefFoundError e) {
			image = new Image(Display.getDefault(), 450, 300); // the splash image cannot be named: a blank placeholder
		}
		shell.setLayout(new GridLayout());
		shell.addPaintListener(new PreviewPainter(this, image));
		shell.addDisposeListener(new ImageDisposeListener(this, image));
		shell.addMouseListener(new ImageDisposer(this, image));
		// Sizes the shell to the image, so the painted image fills it exactly.
		shell.setSize(image.getBounds().width, image.getBounds().height);
		Point loc = shell.getParent().getLocation();
		shell.setLocation(loc.x + (shell.getParent().getBounds().width - shell.getSize().x) / 2, loc.y
				+ (shell.getParent().getBounds().height - shell.getSize().y) / 2);
		shell.open();
		// Exceptions from event handlers are printed and the loop carries on. The splash therefore
		// stays up after a failing handler, unless flag is set.
		do {
			if (shell.isDisposed())
				break;
			try {
				boolean isTrue = display.readAndDispatch();
				if (!flag && !isTrue)
					display.sleep();
			} catch (Exception e) {
				e.printStackTrace();
				if (flag)
					break;
			}
		} while (true);
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
	 * the cause. This lets the call sit inside the expression in open and be caught by its catch.
	 */
	static Class loadClass(String clazz) {
		try {
			return Class.forName(clazz);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	// XORs each character with a repeating five-value key.
	private static String decode(String encoded) {
		// Empty input returns at once; the do-while would otherwise read index 0 of an empty
		// array.
		if (encoded.isEmpty()) return encoded;
		char buf[] = encoded.toCharArray();
		int len = buf.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 86;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 82;
					break;
			}
			buf[i] = (char) (buf[i] ^ key);
			i++;
		} while (i < len);
		return new String(buf);
	}

	static Class resourceClass;
}
