package com.teltavel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Borderless splash window that shows one image, sized to that image and centered on the parent
 * shell. open builds the shell, loads the image and attaches paint and dispose handlers that
 * receive it. close forces a last paint and then disposes the shell. The class used to read the
 * image resource is looked up by name through loadClass and kept in resourceClass.
 */
public class SplashDialog extends Dialog {

	Shell shell;

	public SplashDialog(Shell parent, int style) {
		super(parent, style);
	}

	
	/**
	 * Filled on first use by open and shared by all instances, so Class.forName runs at most once
	 * per successful lookup.
	 */
	static Class resourceClass;
	public void open() {

		Shell parent = getParent();
		
		
		// NO_TRIM leaves out the title bar and border, so the shell is exactly the image size.
		shell = new Shell(parent, SWT.NO_TRIM);
		
		parent.getDisplay();
		
		System.out.println(decodeString("") + PlatformInfo.getSplashImageName());

		
		GridLayout layout = new GridLayout();
		shell.setLayout(layout);
		
		// The class used to look up the image resource is resolved once and cached
		Image im;
		try {
			// Reads the image file named by PlatformInfo as a resource relative to the looked-up
			// class, or to the cached class on later calls.
			im = new Image(parent.getDisplay(), (resourceClass == null ? (resourceClass = loadClass(decodeString(""))) : resourceClass).getResourceAsStream(PlatformInfo.getSplashImageName()));
		} catch (NoClassDefFoundError e) { // the class name is a hidden (empty) string: no resource to read
			im = GraphicsCache.getImageOrBlank(PlatformInfo.getSplashImageName()); // a missing image is a blank placeholder
		}
		
		// Both handlers get the same image; the dispose handler is attached so it runs when the
		// shell is disposed in close.
		shell.addPaintListener(new PaintHandler(this, im));

		shell.addDisposeListener(new DisposeHandler(this, im));
		
		
		Rectangle r = im.getBounds();
		shell.setSize(r.width, r.height);
		
		

		// Centering example: a parent 800 wide at x 100 and a 200-wide image give x = 100 + (800 -
		// 200) / 2 = 400.
		Point location = shell.getParent().getLocation(); //Main window location
		shell.setLocation(
	            location.x + (shell.getParent().getBounds().width - shell.getSize().x) / 2, 
	            location.y + (shell.getParent().getBounds().height - shell.getSize().y) / 2);

		shell.open();

	}
	
	/**
	 * redraw and update paint the shell once more before it closes; any exception during shutdown
	 * is only printed.
	 */
	public void close() {
		try {
			shell.redraw();
			shell.update();

			shell.close();
			shell.dispose();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Wraps the checked ClassNotFoundException in a NoClassDefFoundError with the original as its
	 * cause, which open catches to use the fallback image.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}

	/**
	 * XORs each character with one of five fixed character keys, cycling by index modulo 5; the
	 * operation reverses itself when applied twice.
	 */
	private static String decodeString(String value) {
		char[] result = value.toCharArray();
		for (int count = 0; count < result.length; count++) {
			char ch = result[count];
	    	int decodeKey;
			switch (count % 5) {
				case 0:
		  			decodeKey = 'h'; break;
				case 1:
		  			decodeKey = 'B'; break;
				case 2:
		  			decodeKey = 'c'; break;
				case 3:
		  			decodeKey = ' '; break;
				default:
		  			decodeKey = 'o';
			}
	    	ch ^= decodeKey;
	    	result[count] = ch;
	    }
	  	return new String(result);
	}
}
