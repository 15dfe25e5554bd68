/*
 * A modal dialog for picking a whole number from 1 to 99 with a read-only combo, a slider and a
 * checkbox, plus cancel and OK buttons. open builds the shell, centres it on the parent and runs
 * its own event loop until the shell is disposed, then returns the static defaultCount. Listener
 * classes receive the dialog and work on its package-private fields. Because defaultCount is
 * static, every constructor call, every open and getCount share one value across instances.
 * saveCount hands a count to the main view's setLayerLevel.
 */
package com.teltavel.ui;

import com.teltavel.Explorer;
import com.teltavel.GraphicsCache;
import com.teltavel.SettingsStore;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;

public class CountSettingsDialog extends Dialog {

	Shell shell;
	Scale countScale;
	Combo countCombo;
	Button defaultCheck;
	int initialCount = 0;
	/**
	 * Starts at 50, but both constructors overwrite it, so the most recently built dialog sets
	 * what getCount and open return.
	 */
	static int defaultCount = 50;
	boolean closed = false;

	public CountSettingsDialog(Shell shell, int count) {
		super(shell);
		// This constructor leaves initialCount at 0; only the three-argument form copies count
		// into it.
		defaultCount = count;
	}

	public CountSettingsDialog(Shell parent, int style, int count) {
		super(parent, style);
		defaultCount = count;
		initialCount = count;
	}

	public int open() {
		// When the snapshot is true, the loop below returns 1 or 0 after its first readAndDispatch
		// instead of waiting for disposal.
		boolean flag = CalendarPanel.stopped;
		Shell parent = getParent();
		shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shell.setText(Explorer.translate(decode("")));
		shell.setImage(GraphicsCache.getImage(decode("")));
		GridLayout gridLayout = new GridLayout();
		shell.setLayout(gridLayout);
		createContents(shell);
		shell.pack();
		// Centres the shell on its parent. With the parent at (100, 50) and 800x600 and the dialog
		// 300x200: x = 100 + (800 - 300) / 2 = 350 and y = 50 + (600 - 200) / 2 = 250.
		Point loc = shell.getParent().getLocation();
		shell.setLocation(loc.x + (shell.getParent().getBounds().width - shell.getSize().x) / 2, loc.y
				+ (shell.getParent().getBounds().height - shell.getSize().y) / 2);
		CheckStateListener listener = new CheckStateListener(this);
		// 21 is SWT.Close, so CheckStateListener sees the close request.
		shell.addListener(21, listener);
		shell.open();
		Display display = parent.getDisplay();
		// The usual SWT modal loop: dispatch pending events, sleep when there are none, and stop
		// once the shell is disposed. defaultCount is read after the loop, so changes made by
		// listeners during the dialog are what the caller gets.
		do {
			if (shell.isDisposed())
				break;
			boolean isTrue = display.readAndDispatch();
			if (flag)
				return isTrue ? 1 : 0;
			if (isTrue)
				continue;
			boolean slept = display.sleep();
			if (flag)
				return slept ? 1 : 0;
		} while (!flag);
		return defaultCount;
	}

	void createContents(Composite parent) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		parent.setLayout(gridLayout);
		Group theGroup = new Group(parent, 0);
		theGroup.setText(Explorer.translate(decode("")));
		theGroup.setLayoutData(new GridData(768));
		createCountControls(theGroup);
		Composite bottomComposite = new Composite(parent, 0);
		bottomComposite.setLayoutData(new GridData(768));
		createButtons(bottomComposite);
	}

	void createCountControls(Composite parent) {
		boolean flag = CalendarPanel.stopped;
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		parent.setLayout(gridLayout);
		// Style 8 on a Combo is SWT.READ_ONLY, so the user can only choose from the listed values.
		countCombo = new Combo(parent, 8);
		// Adds the entries 1 through 99, which is 99 items. The index of value n is therefore n -
		// 1.
		for (int i = 1; i < 100; i++) {
			countCombo.add((new StringBuilder()).append("").append(i).toString());
			if (flag)
				return;
			if (flag)
				break;
		}

		// Needs defaultCount between 1 and 99. For other values, Combo.select ignores the
		// out-of-range index and nothing is selected.
		countCombo.select(defaultCount - 1); // the items start at 1
		countCombo.setLayoutData(new GridData(32));
		countCombo.addSelectionListener(new PageComboListener(this));
		// The slider's range of 1 to 99 matches the combo, and both start on defaultCount, so the
		// two controls begin in agreement. Keeping them in step afterwards is up to their
		// listeners.
		countScale = new Scale(parent, 8);
		countScale.setMinimum(1);
		countScale.setMaximum(99);
		countScale.setIncrement(1);
		countScale.setPageIncrement(10);
		countScale.setSelection(defaultCount);
		countScale.setLayoutData(new GridData(768));
		countScale.addSelectionListener(new PageSliderListener(this));
		// Style 32 is SWT.CHECK. The box starts checked.
		defaultCheck = new Button(parent, 32);
		defaultCheck.setText(Explorer.translate(decode("")));
		defaultCheck.setLayoutData(new GridData(768));
		defaultCheck.setSelection(true);
		defaultCheck.addSelectionListener(new CheckedPageListener(this));
	}

	void createButtons(Composite bottomComposite) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.makeColumnsEqualWidth = true;
		bottomComposite.setLayout(gridLayout);
		// Button style 8 is SWT.PUSH. GridData(128) is HORIZONTAL_ALIGN_END, pushing cancel to the
		// right of its equal-width column.
		Button cancelButton = new Button(bottomComposite, 8);
		cancelButton.setText(Explorer.translate(decode("")));
		cancelButton.setLayoutData(new GridData(128));
		cancelButton.addSelectionListener(new CloseDialogListener(this));
		Button okButton = new Button(bottomComposite, 8);
		okButton.setText(Explorer.translate(decode("")));
		okButton.addSelectionListener(new CloseAndSelectListener(this));
	}

	/**
	 * Passes count straight to the main view with no range check.
	 */
	void saveCount(int count) {
		SettingsStore.getMainView().setLayerLevel(count);
	}

	public static int getCount() {
		return defaultCount;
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
					key = 64;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 17;
					break;
				default:
					key = 95;
					break;
			}
			buf[i] = (char) (buf[i] ^ key);
			i++;
		} while (i < len);
		return new String(buf);
	}
}
