/*
 * Edits a location item's name, line thickness and color in a small window. Each color or
 * thickness change is written to the item's parent at once, cancel restores the content saved when
 * open ran, and confirm writes the final content. open reads thickness and color from data columns
 * 3 and 4, builds the widgets and hands this dialog to the listeners. Color, thickness and the
 * shown flag are static, so all instances share them and static getters expose them.
 */
package com.teltavel.ui;

import com.teltavel.GeoUtil;
import com.teltavel.GraphicsCache;
import com.teltavel.SettingsStore;
import com.teltavel.location.define.LocationItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ItemEditDialog extends Dialog
{

	private Shell shell = null;
	private Button okButton = null;
	private Composite buttonPanel = null;
	private Button cancelButton = null;
	private Combo unitCombo = null;
	private Group comboGroup = null;
	private Text nameText;
	private Button colorButton;

	/**
	 * Static, so it holds whichever item open loaded last; other code reads it through getColor.
	 */
	private static RGB color = new RGB(0, 255, 0);
	private static int thickness = 2;
	/**
	 * Once true, open still selects the passed item but builds no second window; setShown can
	 * change it.
	 */
	private static boolean shown = false;
	LocationItem item = null;
	/**
	 * Captured by open so cancel can undo changes already pushed; confirm sets it to null.
	 */
	String originalContent;
	
	public ItemEditDialog(Shell parent, int style)
	{
		super(parent, style);

	}

	public void open(LocationItem newItem)
	{
		if (newItem == null)
		{
			return;
		}
		
		// These three steps run before the shown test, so every non-null call updates item and
		// originalContent and selects the item, even when no window is built.
		item = newItem;
		originalContent = item.getContent();
		SettingsStore.getMainView().selectItem(item);
		
		if (!shown)
		{
			shown = true;
		}
		else
		{
			return;
		}
		
		Shell parent = getParent();
		shell = new Shell(parent, SWT.CLOSE);
			shell.setImage(GraphicsCache.getImage(decodeString("")));//$NON-NLS-1$
            
			shell.addDisposeListener(new DisposeShutdownListener(this));

			Group maskGroup = new Group(shell, 0);
			maskGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
			maskGroup.setText(decodeString(""));//$NON-NLS-1$
				GridLayout layout2 = new GridLayout();
				layout2.numColumns = 2;
				maskGroup.setLayout(layout2);
				
			nameText = new Text(maskGroup, SWT.BORDER);
			nameText.setLayoutData(new GridData(GridData.FILL_BOTH));
			nameText.setText(item.getDataColumn(0));
			nameText.setSelection(0, nameText.getText().length());
				
			colorButton = new Button(maskGroup, SWT.PUSH);
			// Column 3 must be an integer and column 4 three comma-separated integers, red, green,
			// blue; anything else throws NumberFormatException out of open.
			thickness = Integer.parseInt(item.getDataColumn(3));
			String[] components = GeoUtil.splitString(item.getDataColumn(4), ',');
			color = new RGB(Integer.parseInt(components[0]), Integer.parseInt(components[1]), Integer.parseInt(components[2]));
			colorButton.setImage(createColorSwatch(color));
			colorButton.addSelectionListener(new PickColorListener(this));

			comboGroup = new Group(shell, 0);
			comboGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			comboGroup.setLayout(new GridLayout());
			comboGroup.setText(decodeString(""));//$NON-NLS-1$
			unitCombo = new Combo(comboGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
			unitCombo.setLayoutData(new GridData(GridData.FILL_BOTH));

			// Entries 1 to 8 at indices 0 to 7, so the selected index is thickness − 1: thickness
			// 2 selects index 1.
			for (int ci = 1; ci < 9; ci++)
			{
				unitCombo.add("" + ci); //$NON-NLS-1$
			}

			unitCombo.select(thickness - 1);
			unitCombo.addSelectionListener(new SelectNextIndexListener(this));
			
			buttonPanel = new Composite(shell, 0);
			
			cancelButton = new Button(buttonPanel, SWT.PUSH);
			
			okButton = new Button(buttonPanel, SWT.PUSH);

			GridData okData = new GridData();
			GridData rcData = new GridData();
			{
				okData.horizontalAlignment = GridData.FILL;
				okData.grabExcessHorizontalSpace = true;
			}
			{
				rcData.horizontalAlignment = GridData.FILL;
				rcData.grabExcessHorizontalSpace = true;
			}
			// The button row spans the shell's width, and its FillLayout splits that width evenly
			// between cancel and OK.
			buttonPanel.setLayoutData(rcData);
			shell.setText(decodeString(""));//$NON-NLS-1$
			cancelButton.setText(decodeString(""));//$NON-NLS-1$
			okButton.setText(decodeString(""));//$NON-NLS-1$
			FillLayout buttonPanelLayout = new FillLayout();
			buttonPanel.setLayout(buttonPanelLayout);
			GridLayout shellLayout = new GridLayout();
			shellLayout.numColumns = 1;
			shellLayout.makeColumnsEqualWidth = true;
			shell.setLayout(shellLayout);

			cancelButton.addSelectionListener(new SelectionForwarder(this));
			okButton.addSelectionListener(new ConfirmItemListener(this));

			// pack sets the natural size, then the width is raised to at least 240 pixels; the
			// height stays as packed.
			shell.pack();
			Point size = shell.getSize();
			size.x = Math.max(240, size.x);
			shell.setSize(size);

            Point newLoc = shell.getParent().getLocation();

            // The window opens at the parent's top-left corner rather than centered.
            shell.setLocation(newLoc);
			shell.open();
			SettingsStore.getMainView().refreshView();
	}

	/**
	 * Restores the content captured by open, undoing what pushChanges already wrote, then closes
	 * the shell.
	 */
	public void cancel(SelectionEvent event)
	{
		item.getParent().updateItem(item, originalContent);
		shell.close();
	}
   
	/**
	 * Assembles the content from the edited name, item columns 1, 2 and 5, and the static
	 * thickness and color, then clears originalContent before closing.
	 */
	public void confirm(SelectionEvent event)
	{
		String text = nameText.getText();
		
		String itemString = text + "" 
							+ item.getDataColumn(1) + ""
							+ item.getDataColumn(2) + "";
		itemString += thickness + "";
		itemString += color.red + "" + color.green + "" + color.blue + "";
		itemString += item.getDataColumn(5);

		item.getParent().updateItem(item, itemString);
		originalContent = null;
		shell.close();
	}
	
	/**
	 * Builds the same content as confirm but keeps the window open and originalContent intact, so
	 * a later cancel can still restore it.
	 */
	void pushChanges()
	{
		String text = nameText.getText();
		
		String itemString = text + "" 
							+ item.getDataColumn(1) + ""
							+ item.getDataColumn(2) + "";
		itemString += thickness + "";
		itemString += color.red + "" + color.green + "" + color.blue + "";
		itemString += item.getDataColumn(5);

		item.getParent().updateItem(item, itemString);
	}
	
	/**
	 * Each swatch is a native image, so the old one is disposed before the new one replaces it;
	 * the change is then pushed to the item.
	 */
	public void setColor(RGB newColor)
	{
		color = newColor;
		Image oldImage = colorButton.getImage();
		
		if (oldImage != null)
		{
			oldImage.dispose();
		}
		
		colorButton.setImage(createColorSwatch(newColor));

		pushChanges();
	}
	
	/**
	 * Updates the shared thickness and writes it to the item at once.
	 */
	public void setThickness(int newThickness)
	{
		thickness = newThickness;
		pushChanges();
	}

	public static boolean isShown()
	{
		return shown;
	}

	/**
	 * Returns a new 14x14 image filled with the color; the caller owns it and must dispose it. The
	 * GC and Color are disposed here once filling is done.
	 */
	public static Image createColorSwatch(RGB colour)
	{
		Image swatch = new Image(Display.getDefault(), 14, 14);
		GC gc = new GC(swatch);
		Color colorObj = new Color(Display.getDefault(), colour);
		gc.setBackground(colorObj);
		gc.fillRectangle(0, 0, 14, 14);
		gc.dispose();
		colorObj.dispose();
		
		return swatch;
	}

	public static int getThickness()
	{
		return thickness;
	}

	public static RGB getColor()
	{
		return color;
	}

	/**
	 * Returns the value it assigned.
	 */
	static boolean setShown(boolean val)
	{
		return shown = val;
	}

	static Button getColorButton(ItemEditDialog dialog)
    {
		return dialog.colorButton;
    }

	static Combo getUnitCombo(ItemEditDialog dialog)
    {
		return dialog.unitCombo;
    }

	static Shell getShell(ItemEditDialog dialog)
	{
		return dialog.shell;
	}

    /* Decodes a string obfuscated by XOR with a cycle of five key values. */
	private static String decodeString(String value)
    {
		// The do-while body reads chars[0] before any length test, so empty input returns first.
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
					decodeKey = (char) 0x2e;
					break;
				case 1:
					decodeKey = (char) 0x59;
					break;
				case 2:
					decodeKey = (char) 0x36;
					break;
				case 3:
					decodeKey = (char) 0x4;
					break;
				default:
					decodeKey = (char) 0x52;
					break;
			}
			chars[i] = (char) (ch ^ decodeKey);
			i++;
		}
		while (i < end);
		return new String(chars);
	}
}
