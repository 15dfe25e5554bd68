/*
 * Shows a modal dialog for choosing a level from 0 to 10, using a read-only combo and a scale that
 * show the same value, plus a check box and two buttons. The constructor stores the starting
 * level. open() builds the widgets, centres the shell on its parent and runs an event loop until
 * the shell is disposed, then returns the level field. Widget events go to separate listener
 * objects that each receive this dialog, so they share its fields. setLevel sends a value straight
 * to the map view's zoom level and leaves the field unchanged.
 */
package com.teltavel.ui;

import com.teltavel.Explorer;
import com.teltavel.GraphicsCache;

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

public class LevelDialog extends Dialog {
	
	Shell dialogShell;
	Scale levelScale;
	Combo levelCombo;
	Button checkBox;
	
	/**
	 * Only the three-argument constructor sets initialLevel; the two-argument one leaves it at 0.
	 */
	int initialLevel = 0;
	int level = 0;
	boolean enabled = false;
	
	public LevelDialog (Shell parent, int level){
		super(parent);
		this.level = level;
	}
	
	public LevelDialog (Shell parent, int style, int level){
		super (parent, style);
		this.level = level;
		this.initialLevel = level;
	}

	/**
	 * Blocks the caller until the shell is disposed. The result is whatever level holds at that
	 * point, which need not be the value given to the constructor.
	 */
	public int open () {
		Shell parent = getParent();
		dialogShell = new Shell(parent, SWT.DIALOG_TRIM 
                | SWT.APPLICATION_MODAL);
		dialogShell.setText(Explorer.translate(decode("")));
		dialogShell.setImage(GraphicsCache.getImage(decode("")));
		GridLayout layout = new GridLayout();
		dialogShell.setLayout(layout);
		createGroup(dialogShell);
		// Packing first gives the shell its preferred size, and the centring below depends on that
		// size.
		dialogShell.pack();
		
		Point pt = dialogShell.getParent().getLocation();
		// Centres on the parent: with the parent at x=100 and 800 wide and the dialog 300 wide, x
		// = 100 + (800-300)/2 = 350, and y is worked out the same way; a dialog larger than its
		// parent gets a negative offset.
		dialogShell.setLocation(pt.x + (dialogShell.getParent().getBounds().width-dialogShell.getSize().x)/2, pt.y + (dialogShell.getParent().getBounds().height-dialogShell.getSize().y)/2);

		// Added before the shell opens, so it runs on every request to close, including the title
		// bar's close box.
		dialogShell.addListener (SWT.Close, new FieldCopyListener(this));
		dialogShell.open();
		Display display = parent.getDisplay();
		while (!dialogShell.isDisposed()) {
			// sleep() is called only when readAndDispatch found nothing to handle, so the loop
			// waits for events instead of spinning.
			if (!display.readAndDispatch()) display.sleep();
		}
		return level;
	}
	
	/**
	 * The parameter hides the dialogShell field, and the one-column layout set here replaces the
	 * one open() set on the same shell.
	 */
	void createGroup (Composite dialogShell) {
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 10;
		dialogShell.setLayout(layout);
		Group groupLevel = new Group(dialogShell, SWT.NONE);
		groupLevel.setText(Explorer.translate(decode("")));
		groupLevel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createScaleControls(groupLevel);
		Composite composite = new Composite(dialogShell, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createButtons(composite);
	}
	
	void createScaleControls(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.verticalSpacing = 10;
		parent.setLayout(layout);
		levelCombo = new Combo(parent, SWT.READ_ONLY);
		// Eleven entries are added, one for each value of the 0 to 10 scale, so a combo index
		// equals a level.
		levelCombo.add(decode(""));
		levelCombo.add(decode(""));
		levelCombo.add(decode(""));
		levelCombo.add(decode(""));
		levelCombo.add(decode(""));
		levelCombo.add(decode(""));
		levelCombo.add(decode(""));
		levelCombo.add(decode(""));
		levelCombo.add(decode(""));
		levelCombo.add(decode(""));
		levelCombo.add(decode(""));
		// Combo.select ignores an index outside the entries, which leaves nothing selected.
		levelCombo.select(level);
		levelCombo.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		levelCombo.addSelectionListener(new PageComboSyncListener(this));
		levelScale = new Scale(parent, SWT.PUSH);
		levelScale.setMinimum(0);
		levelScale.setMaximum(10);
		levelScale.setIncrement(1);
		// Both increments are 1, so keys and page clicks move the scale one level at a time.
		levelScale.setPageIncrement(1);
		levelScale.setSelection(level);
		levelScale.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		levelScale.addSelectionListener(new PageSliderSyncListener(this));
		checkBox = new Button(parent, SWT.CHECK);
		checkBox.setText(Explorer.translate(decode("")));
		checkBox.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		checkBox.setSelection(true);
		checkBox.addSelectionListener(new CheckedApplyPageListener(this));
	}
	
	void createButtons(Composite composite){
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 10;
		layout.makeColumnsEqualWidth = true;
		composite.setLayout(layout);
		Button buttonApply = new Button(composite, SWT.PUSH);
		buttonApply.setText(Explorer.translate(decode("")));
		buttonApply.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		buttonApply.addSelectionListener(new CloseDialogSecondListener(this));
		Button buttonClose = new Button(composite, SWT.PUSH);
		buttonClose.setText(Explorer.translate(decode("")));
		buttonClose.addSelectionListener(new CloseSetPageListener(this));
	}
	
	void setLevel(int level){
		// Changes only the map view's zoom; the level field that open() returns stays as it was.
		Explorer.mapView.setZoomLevel(level);
	}
	
	/**
	 * Simple string encoding/decoding
	 * @param str string to encode or decode
	 * @return the decoded result
	 */
  private static String decode(String str){
    // Empty input is returned at once, because the do-while below would otherwise index position 0
    // of an empty array.
    if (str.isEmpty()) return str;
    char[] chars = str.toCharArray();
    char[] working = chars;
    int offset = 0;
    int len = chars.length;
    do {
      int key = 16;
      // Each char is XORed with a key picked by its position modulo 5, and position 4 keeps the
      // default key. XOR undoes itself, so one pass encodes and a second pass gives back the
      // input.
      switch(offset % 5){
        case 0 : key = 51; break;
        case 1 : key = 't'; break;
        case 2 : key = 'H'; break;
        case 3 : key = 'i'; break;
      }
      working[offset] = (char)(working[offset] ^ key);
      offset++;
    } while (offset < len);
    return new String(working);
  }
}
