/*
 * Opens a borderless child shell holding a browser and an image label, loads the given resource
 * into the browser, and sizes the shell to three fifths of its parent, centered over it. It then
 * runs its own event loop, so showBrowser returns only once the shell is disposed. The shell field
 * is shared with the mouse and shell listeners, which receive this dialog rather than the shell.
 */
package com.teltavel.ui;

import com.teltavel.GraphicsCache;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class BrowserDialog
{
	/**
	 * Reassigned on each showBrowser call; listeners built with this dialog reach the current
	 * shell through it.
	 */
	Shell shell;
	
	public void showBrowser(Shell parent, String webResource)
	{
		shell = new Shell(parent, SWT.NO_TRIM | SWT.CLIP_CHILDREN);
		Display display = parent.getDisplay();

		FillLayout shellLayout = new FillLayout();
		// The gray shell background shows through this 5-pixel margin as a frame around the white
		// root composite.
		shellLayout.marginHeight = 5;
		shellLayout.marginWidth = 5;
		shell.setLayout(shellLayout);
		Composite rootComposite = new Composite(shell, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Browser in the first column, label in the second; the label keeps its image width
		// because only the browser's data fills both ways.
		gridLayout.numColumns = 2;
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
		rootComposite.setLayout(gridLayout);
		
		shell.setBackground(display.getSystemColor(SWT.COLOR_GRAY));
		rootComposite.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		
        Browser browser;
        try
        {
        	// SWT throws SWTError when no native browser can be created; the message is printed,
        	// the still-unopened shell is disposed and nothing is shown.
        	browser = new Browser(rootComposite, SWT.NONE);
        } catch (SWTError e)
        {
        	System.out.println(decodeString("") + e.getMessage()); //$NON-NLS-1$
            shell.dispose();
            return;
        }
        
        GridData browserData = new GridData(GridData.FILL_BOTH);
        browser.setLayoutData(browserData);

        Label closeLabel = new Label(rootComposite, SWT.FLAT);
        GridData labelData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        closeLabel.setLayoutData(labelData);
        closeLabel.setImage(GraphicsCache.getImage(decodeString("")));
        closeLabel.addMouseListener(new CloseListener(this));
        boolean matchesFirstPrefix = webResource.startsWith(decodeString(""));

        // either prefix loads the resource as a URL, anything else is shown as HTML text
        if (!matchesFirstPrefix)
        {
            if (!webResource.startsWith(decodeString("")))
            {
                browser.setText(webResource);
            }
            else
            {
            	browser.setUrl(webResource);
            }
        }
        else
        {
        	browser.setUrl(webResource);
        }

        shell.addShellListener(new ShellLoggingCloser(this));
		// Integer arithmetic: an 800x600 parent gives a 480x360 shell.
		Point size = shell.getParent().getSize();
        shell.setSize(size.x * 3 / 5, size.y * 3 / 5);
        Point newLoc = shell.getParent().getLocation();

        // Parent x plus half the spare width: a parent at x=100, 800 wide, with a 480-wide shell
        // gives 100 + 320/2 = 260.
        newLoc.x = newLoc.x
                + (shell.getParent().getBounds().width - shell.getSize().x)
                / 2;

        newLoc.y = newLoc.y
                + (shell.getParent().getBounds().height - shell.getSize().y)
                / 2;

        shell.setLocation(newLoc);
		shell.open();

		while (!shell.isDisposed())
		{
			try
			{
			    // When no event is waiting the thread sleeps until one arrives instead of
			    // spinning.
			    boolean displayRead = display.readAndDispatch();
                if (!displayRead)
			    {
			    	display.sleep();
			    }
			} catch (Exception e)
			{
                e.printStackTrace();
			}
		}
	}

	/* Decodes a string obfuscated by XOR with a cycle of five key values. */
	private static String decodeString(String value)
    {
		// Needed because the do-while body reads chars[0] before testing the length.
		if (value.isEmpty()) return value;
		char[] chars = value.toCharArray();
		final int end = chars.length;
		int i = 0;
		do
		{
			char ch = chars[i];
			char decodeKey;
			// The key depends on the position modulo 5, and applying the same XOR twice gives back
			// the input.
			switch (i % 5)
			{
				case 0:
					decodeKey = (char) 0x6;
					break;
				case 1:
					decodeKey = (char) 0x42;
					break;
				case 2:
					decodeKey = (char) 0x5c;
					break;
				case 3:
					decodeKey = (char) 0x5d;
					break;
				default:
					decodeKey = (char) 0x14;
					break;
			}
			chars[i] = (char) (ch ^ decodeKey);
			i++;
		}
		while (i < end);
		return new String(chars);
	}
}
