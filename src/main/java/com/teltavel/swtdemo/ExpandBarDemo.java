/*
 * Builds an SWT window holding a vertically scrolling ExpandBar with three items: buttons of four
 * styles, icon and text label pairs, and scale, spinner and slider controls. Each item's height
 * comes from its composite's preferred size. Main then runs the event loop until the shell is
 * disposed or the exitRequested value captured at start is set.
 */
package com.teltavel.swtdemo;

import app.events.Counters;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Spinner;

public class ExpandBarDemo {

	public static void main(String[] args) {
		// The flag is copied once, so changes made to the static field after main starts are not
		// seen by the loop.
		boolean exitRequested = ExpandBarDemo.exitRequested;
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setText(decodeText(""));
		ExpandBar bar = new ExpandBar(shell, SWT.V_SCROLL);
		// Create image to use in ExpandBar
		Image image = display.getSystemImage(SWT.ICON_QUESTION);

		// First item data
		Composite composite = new Composite(bar, SWT.NONE);
		// Ten-pixel margins on all sides and ten-pixel vertical spacing between rows; the next two
		// items repeat these values.
		GridLayout layout = new GridLayout();
		layout.marginBottom = 10;
		layout.marginRight = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		composite.setLayout(layout);
		Button b1 = new Button(composite, SWT.PUSH);
		b1.setText(decodeText(""));
		Button b2 = new Button(composite, SWT.RADIO);
		b2.setText(decodeText(""));
		Button b3 = new Button(composite, SWT.CHECK);
		b3.setText(decodeText(""));
		Button b4 = new Button(composite, SWT.TOGGLE);
		b4.setText(decodeText(""));
		// Index 0 puts this item first, and the preferred height taken from computeSize lets the
		// composite show without clipping.
		ExpandItem item0 = new ExpandItem(bar, SWT.NONE, 0);
		item0.setText(decodeText(""));
		item0.setHeight(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		item0.setControl(composite);
		item0.setImage(image);

		// Second item data
		composite = new Composite(bar, SWT.NONE);
		// Two columns of unequal width, so each row has an icon on the left and its text on the
		// right.
		layout = new GridLayout(2, false);
		layout.marginBottom = 10;
		layout.marginRight = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		composite.setLayout(layout);
		Label label = new Label(composite, SWT.NONE);
		label.setImage(display.getSystemImage(SWT.ICON_ERROR));
		label = new Label(composite, SWT.NONE);
		label.setText(decodeText(""));
		label = new Label(composite, SWT.NONE);
		label.setImage(display.getSystemImage(SWT.ICON_INFORMATION));
		label = new Label(composite, SWT.NONE);
		label.setText(decodeText(""));
		label = new Label(composite, SWT.NONE);
		label.setImage(display.getSystemImage(SWT.ICON_WARNING));
		label = new Label(composite, SWT.NONE);
		label.setText(decodeText(""));
		label = new Label(composite, SWT.NONE);
		label.setImage(display.getSystemImage(SWT.ICON_QUESTION));
		label = new Label(composite, SWT.NONE);
		label.setText(decodeText(""));
		ExpandItem item1 = new ExpandItem(bar, SWT.NONE, 1);
		item1.setText(decodeText(""));
		item1.setHeight(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		item1.setControl(composite);
		item1.setImage(image);

		// Third item data
		composite = new Composite(bar, SWT.NONE);
		// Two equal-width columns pair each caption with its control.
		layout = new GridLayout(2, true);
		layout.marginBottom = 10;
		layout.marginRight = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		composite.setLayout(layout);
		label = new Label(composite, SWT.NONE);
		label.setText(decodeText(""));
		Scale s1 = new Scale(composite, SWT.NONE);
		label = new Label(composite, SWT.NONE);
		label.setText(decodeText(""));
		Spinner s2 = new Spinner(composite, SWT.BORDER);
		label = new Label(composite, SWT.NONE);
		label.setText(decodeText(""));
		Slider s3 = new Slider(composite, SWT.NONE);
		ExpandItem item2 = new ExpandItem(bar, SWT.NONE, 2);
		item2.setText(decodeText(""));
		item2.setHeight(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		item2.setControl(composite);
		item2.setImage(image);

		// Display window
		item1.setExpanded(true);
		bar.setSpacing(8);
		shell.setSize(400, 350);
		shell.open();

		// readAndDispatch returns false when no event is waiting, and sleep then blocks until the
		// next event arrives.
		while (!shell.isDisposed()) {
			// When the flag is set, the display is disposed and main returns before the cleanup
			// after the loop.
			if (exitRequested) {
				display.dispose();
				return;
			}
			if (!display.readAndDispatch()) {
				display.sleep();
				if (exitRequested)
					return;
				if (exitRequested) {
					Counters.count++;
					break;
				}
			}
		}
		image.dispose();
		display.dispose();
	}

	/**
	 * Uses the same position-based XOR scheme as LicenseManager's decodeText, but with a different
	 * five-value key.
	 */
	private static String decodeText(String in) {
		if (in.isEmpty()) return in;
		char[] c = in.toCharArray();
		int l = c.length;
		boolean flag = (l > 1);
		for (int i = 0; flag ? i < l : true; i++) {
			c[i] = (char) (c[i] ^ (i % 5 == 0 ? 0x13
					: i % 5 == 1 ? 0x62
							: i % 5 == 2 ? 0x32 : i % 5 == 3 ? 0x01 : 0x14));
			if (!flag) {
				break;
			}
		}
		return new String(c);
	}

	/**
	 * Public so other code can set it, but main reads it only once at startup.
	 */
	public static boolean exitRequested = false;
}
