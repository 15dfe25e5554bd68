/*
 * Shows a modal form with two action buttons, two labelled text fields and a save/cancel pair,
 * then runs its own event loop until the shell is disposed. The constructors publish the instance
 * in the static current field, and open clears it again when it returns, so other code can reach
 * the dialog while it is live. Each button gets the dialog itself through its listener, which
 * gives that listener access to firstText, secondText, confirmed and dialogShell. open builds the
 * widgets through buildForm, which calls the three add methods from top to bottom, and that call
 * order is the on-screen order.
 */
package com.teltavel.ui;

import com.teltavel.Explorer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import com.teltavel.ui.MessageBoxMotherplanet;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.teltavel.GraphicsCache;

public class InputDialog extends Dialog {

    /**
     * Result returned by open. It starts false and nothing in this class sets it, so open returns
     * true only if other code sets it before the shell is disposed.
     */
    boolean confirmed = false;
    Shell dialogShell;
    Text firstText;
    Text secondText;
    
	/**
	 * Holds the most recently constructed dialog, so a second construction overwrites it. open
	 * resets it to null on both of its normal exit paths.
	 */
	public static InputDialog current = null;

    public InputDialog(Shell parent) {
        super(parent);
        current = this;
    }
    
    public InputDialog(Shell parent, int style) {
        super(parent, style);
        current = this;
    }

    public boolean open() {
    	
		// Snapshot of the CalendarPanel flag, taken on entry. When it is set, the loop below
		// returns after its first dispatch, with whether an event was handled, instead of waiting
		// for the shell to close.
		boolean stopped = CalendarPanel.stopped;

		// While a MessageBoxMotherplanet box is active, no shell is built and open returns false
		// at once.
		if (!MessageBoxMotherplanet.isActive()) {
        
	        Shell parent = getParent();
	        dialogShell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
	        dialogShell.setImage(GraphicsCache.getImage(decode("")));
	        dialogShell.setText(Explorer.translate(decode("")));
	        GridLayout layout = new GridLayout();
	        dialogShell.setLayout(layout);
	        // buildForm replaces the layout set just above with its own one-column layout, so only
	        // its spacing applies. pack must come after it so the shell is sized to the finished
	        // widgets.
	        buildForm(dialogShell);
	        dialogShell.pack();
	
	        Point loc = dialogShell.getParent().getLocation();
	        // Centres the dialog over its parent. For a parent at (100, 50) sized 800x600 and a
	        // packed dialog of 300x200, the location is (100 + 250, 50 + 200) = (350, 250).
	        dialogShell.setLocation(loc.x + ((dialogShell.getParent().getBounds().width - dialogShell.getSize().x)/2), loc.y + ((dialogShell.getParent().getBounds().height - dialogShell.getSize().y)/2));
	        
	        dialogShell.open();
	
	        Display display = parent.getDisplay();
	        boolean press;
	        // Dispatches events until something disposes the shell. readAndDispatch returns false
	        // when the queue is empty, and sleep then waits for the next event instead of
	        // spinning.
	        while (!dialogShell.isDisposed()) {
	            
	            press = display.readAndDispatch();
	            
	            if (stopped) {
                    return press;
                }
                if (!press) {
                    display.sleep();
                }
	            
	        }
	        current = null;
	        
	        return confirmed;
		} else {
			current = null;
			return false;
		}
    }

    /**
     * Stacks three full-width sections in one column, ten pixels apart: the group of action
     * buttons, the group of text fields and a borderless row for save and cancel.
     */
    void buildForm(Composite parent) {

        GridLayout parentLayout = new GridLayout();
        parentLayout.numColumns = 1;
        parentLayout.verticalSpacing = 10;
        parent.setLayout(parentLayout);
        Group chooserGroup = new Group(parent, SWT.NULL);
        chooserGroup.setText(Explorer.translate(decode("")));
        GridData chooserData = new GridData(GridData.FILL_HORIZONTAL);
        chooserGroup.setLayoutData(chooserData);
        addActionButtons(chooserGroup);
        Group nameGroup = new Group(parent, SWT.NULL);
        nameGroup.setText(Explorer.translate(decode("")));
        GridData nameData = new GridData(GridData.FILL_HORIZONTAL);
        nameGroup.setLayoutData(nameData);
        addTextFields(nameGroup);
        Composite confirmGroup = new Composite(parent, SWT.NULL);
        GridData confirmData = new GridData(GridData.FILL_HORIZONTAL);
        confirmGroup.setLayoutData(confirmData);
        addConfirmButtons(confirmGroup);
    }
    
    /**
     * Each listener receives this dialog, so it can act on the dialog's fields and shell.
     */
    void addActionButtons(Composite parent) {
        GridLayout parentLayout = new GridLayout();
        parentLayout.numColumns = 1;
        parentLayout.verticalSpacing = 10;
        parent.setLayout(parentLayout);
        Button newFileButton = new Button(parent, SWT.PUSH);
        newFileButton.setText(Explorer.translate(decode("")));
        GridData newFileData = new GridData(GridData.FILL_HORIZONTAL);
        newFileButton.setLayoutData(newFileData);
        newFileButton.addSelectionListener( new OpenHomePageListener(this));
        Button openFileButton = new Button(parent, SWT.PUSH);
        openFileButton.setText(Explorer.translate(decode("")));
        GridData openFileData = new GridData(GridData.FILL_HORIZONTAL);
        openFileButton.setLayoutData(openFileData);
        openFileButton.addSelectionListener( new OpenGuidePageListener(this));
    }

    /**
     * In the two-column grid, widgets fill cells left to right in creation order. Each label
     * therefore lands in the left column, right-aligned against the text field that follows it,
     * and the text fields take the spare width. Both fields are kept in instance fields so
     * listeners can read them later.
     */
    void addTextFields(Composite parent) {
        GridLayout parentLayout = new GridLayout();
        parentLayout.numColumns = 2;
        parentLayout.verticalSpacing = 10;
        parent.setLayout(parentLayout);
        Label firstLabel = new Label(parent, SWT.NONE);
        firstLabel.setText(Explorer.translate(decode("")));
        GridData firstLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        firstLabel.setLayoutData(firstLabelData);
        firstText = new Text(parent, SWT.BORDER);
        GridData firstTextData = new GridData(GridData.FILL_HORIZONTAL);
        firstText.setLayoutData(firstTextData);
        Label secondLabel = new Label(parent, SWT.NONE);
        secondLabel.setText(Explorer.translate(decode("")));
        GridData secondLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        secondLabel.setLayoutData(secondLabelData);
        secondText = new Text(parent, SWT.BORDER);
        GridData secondTextData = new GridData(GridData.FILL_HORIZONTAL);
        secondText.setLayoutData(secondTextData);
    }

    
    void addConfirmButtons(Composite parent) {
        GridLayout parentLayout = new GridLayout();
        parentLayout.numColumns = 2;
        parentLayout.verticalSpacing = 10;
        // Equal column widths give both buttons the same size, whatever their captions.
        parentLayout.makeColumnsEqualWidth = true;
        parent.setLayout(parentLayout);
        Button saveButton = new Button(parent, SWT.PUSH);
        saveButton.setText(Explorer.translate(decode("")));
        GridData saveData = new GridData(GridData.FILL_HORIZONTAL);
        saveButton.setLayoutData(saveData);
        saveButton.addSelectionListener( new SaveConnectionListener(this));
        Button cancelButton = new Button(parent, SWT.PUSH);
        cancelButton.setText(decode(""));
        GridData cancelData = new GridData(GridData.FILL_HORIZONTAL);
        cancelButton.setLayoutData(cancelData);
        cancelButton.addSelectionListener( new CloseWindowListener(this));
    }

    // each character is XOR-ed with a repeating five-value key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 112;
                break;
            case 1:
                key = 73;
                break;
            case 2:
                key = 50;
                break;
            case 3:
                key = 79;
                break;
            default:
                key = 92;
                break;
            }
            // XOR with the same key undoes itself, since (c ^ k) ^ k == c. Running this routine on
            // its own output returns the input, and the result always has the input's length.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
