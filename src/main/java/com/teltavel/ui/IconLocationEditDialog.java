/*
 * Dialog for editing one location item: its title, icon swatch, description, a point on a map
 * panel and a number. Edits are written to the item as they happen, through saveItem from
 * setPoint, pickLocation and setIconIndex, so onCancel must undo them by restoring originalContent
 * or by removing a new item. onConfirm and saveItem rebuild the content in the same field order:
 * title, latitude, longitude, number, icon index and description. A static shown flag allows a
 * single window; a later openItem while it is shown updates the item fields and the selection but
 * builds no widgets.
 */
package com.teltavel.ui;

import com.teltavel.Explorer;
import com.teltavel.GeoUtil;
import com.teltavel.GraphicsCache;
import com.teltavel.SettingsStore;
import com.teltavel.location.LocationRegistry;
import com.teltavel.location.define.LocationItem;
import com.teltavel.location.define.LocationMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import com.teltavel.ui.MessageBoxMotherplanet;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class IconLocationEditDialog extends Dialog implements PointChangeListener {
    private PointSetter mapView = null;
    private Shell shell = null;
	private Text titleText;
	private Group mapGroup = null;
	private Text descriptionText;
	private Text numberText;
	private Button okButton = null;
	private Button deleteButton = null;
	private Composite buttonBar = null;
	private Button cancelButton = null;
	private Button iconButton;

	/**
	 * Static, so it is shared by every instance and kept between openings; the palette selection
	 * is synced to it.
	 */
	private static int iconIndex = 0;
	/**
	 * Set once the window is built; while it is true, openItem builds no second shell.
	 */
	private static boolean shown = false;
	LocationItem item = null;
	/**
	 * The content before editing, written back by onCancel for existing items.
	 */
	String originalContent;
	boolean isNew = true;

	public void openItem(LocationItem item, boolean isNew){
		this.item = item;
		this.isNew = isNew;
		if (!isNew) {
			String icon = this.item.getDataColumn(unmask("")); // a column of a hidden name is absent: the first icon
			// A missing icon column gives index 0; a non-numeric value throws
			// NumberFormatException.
			iconIndex = icon == null ? 0 : Integer.parseInt(icon);
			PaletteWindow.setSelectedIndex(iconIndex);
			// Saved before any live save can change the content.
			originalContent = this.item.getContent();
		}
		SettingsStore.getMainView().selectItem(this.item);
		// The item and isNew are already switched when this returns.
		if (shown) return;
			shown = true;
		Shell parent = getParent();
		
		shell = new Shell(parent, SWT.CLOSE);
		shell.setImage(GraphicsCache.getImage(unmask("")));
		shell.addDisposeListener(new PanelDisposeListener(this));
		
		Group titleGroup = new Group(shell, SWT.NONE);
		titleGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		titleGroup.setText(unmask(""));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		titleGroup.setLayout(layout);
		titleText = new Text(titleGroup, SWT.BORDER);
		titleText.setLayoutData(new GridData(GridData.FILL_BOTH));
		titleText.setText(this.item.getDataColumn(0));
		// The whole title is selected, so typing replaces it.
		titleText.setSelection(0, titleText.getText().length());
		
		iconButton = new Button(titleGroup, SWT.PUSH);
		// A swatch image for the current icon index; setIconIndex disposes it when it replaces it.
		iconButton.setImage(PaletteWindow.createSwatch(iconIndex));
		iconButton.addSelectionListener(new OpenShellBesideListener(this));
		
		Group descGroup = new Group(shell, SWT.NONE);
		descGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		descGroup.setText(unmask(""));
		descGroup.setLayout(new GridLayout());
		descriptionText = new Text(descGroup, SWT.MULTI | SWT.BORDER);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 50;
		descriptionText.setLayoutData(data);
		String dataColumn = this.item.getDataColumn(unmask(""));
		if (dataColumn != null) // a column of a hidden name is absent: no description
			descriptionText.setText(GeoUtil.replaceAll(dataColumn, unmask(""), unmask("")));
		mapGroup = new Group(shell, SWT.NONE);
		mapView= GeoUtil.createPanel(mapGroup, SWT.NONE);
		// The item keeps radians and the panel takes degrees; for example, π/4 × 180 / π gives 45.
		mapView.setPoint((float) (this.item.getLatitude() * 180 / Math.PI),
				(float) (this.item.getLongitude() * 180 / Math.PI));
		// The panel from createPanel must also be a Composite, because the number field and the
		// combo are its children.
		Composite mapComposite = (Composite) mapView;

		Label numberLabel = new Label(mapComposite, SWT.NONE);
		numberText = new Text(mapComposite, SWT.BORDER);
		Combo countryCombo = new Combo(mapComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		numberLabel.setText(unmask(""));
		numberText.setText("");
		// Only existing items show a stored number; new items start blank.
		if (!isNew && this.item.getDataColumn(unmask("")) != null) numberText.setText(
				this.item.getDataColumn(
				unmask("")));
		countryCombo.setItems(new String[] { unmask("") });
		countryCombo.setText(unmask(""));
		countryCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		numberText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// At most eight characters, so a run of digits stays at or below 99999999 and fits the int
		// that Integer.parseInt returns in onConfirm and saveItem.
		numberText.setTextLimit(8);
		// Every edit of the number field passes through this verify listener first.
		numberText.addListener(SWT.Verify, new DigitInputListener(this));
		okButton = new Button(mapGroup, SWT.PUSH);
		buttonBar = new Composite(shell, SWT.NONE);
		cancelButton = new Button(buttonBar, SWT.PUSH);
		deleteButton = new Button(buttonBar, SWT.PUSH);
		GridData mapData = new GridData();
		GridData buttonData = new GridData();
		GridData groupData = new GridData();
		GridLayout groupLayout = new GridLayout();
		GridData frameData = new GridData();
		mapData.horizontalAlignment = GridData.FILL;
		mapData.grabExcessHorizontalSpace = true;
		buttonData.horizontalAlignment = GridData.FILL;
		groupData.horizontalAlignment = GridData.FILL;
		groupData.verticalAlignment = GridData.FILL;
		// The map group grabs extra space in both directions, so it grows with the shell.
		groupData.grabExcessVerticalSpace = true;
		groupData.grabExcessHorizontalSpace = true;
		groupLayout.makeColumnsEqualWidth = true;
		groupLayout.numColumns = 1;
		frameData.horizontalAlignment = GridData.FILL;
		frameData.grabExcessHorizontalSpace = true;
		mapGroup.setLayoutData(groupData);
		mapGroup.setText (unmask(""));
		((Composite) mapView).setLayoutData(mapData);
		okButton.setLayoutData(buttonData);
		okButton.setText(unmask(""));
		buttonBar.setLayoutData(frameData);
		if (isNew) {
		shell.setText(unmask(""));
		cancelButton.setText(unmask(""));
		} else {
			shell.setText(unmask(""));
			cancelButton.setText(unmask(""));
		}
		deleteButton.setText(unmask(""));
		
		// FillLayout gives cancel and delete equal widths across the bar.
		buttonBar.setLayout(new FillLayout());
		mapGroup.setLayout (groupLayout);
		GridLayout shellLayout = new GridLayout();
		shellLayout.numColumns = 1;
		shellLayout.makeColumnsEqualWidth = true;
		shell.setLayout(shellLayout);

		okButton.addSelectionListener(new ConfirmLocationEditListener(this));

		cancelButton.addSelectionListener(new CancelLocationEditListener(this));

		deleteButton.addSelectionListener(new PickLocationListener(this));
		
		// The shell is packed first, then held to at least 240 by 180; a packed size of 200 × 300
		// becomes 240 × 300.
		shell.pack();
		
		Point size = shell.getSize ();

		size.x = Math.max (240, size.x);
		size.y = Math.max (180, size.y);

		shell.setSize (size);
		Point location = shell.getParent().getLocation();
		
		// Places the dialog's top-left corner on the parent shell's top-left corner.
		shell.setLocation(location);
		shell.open ();	
		LocationMap map = LocationRegistry
		.findMap(unmask(""));
		if(map != null && !map.isVisible()){ // no map has the hidden name: none to show
			// Shows the map, refreshes the view and ticks the map's entry in
			// Explorer.viewMapItems.
			map.setVisible(true);
			SettingsStore.getMainView().refreshView();
			 ((MenuItem) Explorer.viewMapItems.get(map)).setSelection(true);
		}
		// The view is refreshed whether or not a map was shown.
		SettingsStore.getMainView().refreshView();
	}

	public void pickLocation(SelectionEvent e) {
		MapSearchDialog dlg = new MapSearchDialog(shell, SWT.APPLICATION_MODAL);
		GeoPoint point = dlg.open();
		// A null result leaves the point and the item as they were.
		if (point == null) return;
		mapView.setPoint(point.getLatitude(), point.getLongitude());
		// The change is written at once, and onCancel can undo it.
		saveItem();
	}

	public void onCancel(SelectionEvent event) {
		if (!isNew) {
			// Restores the content from before editing, which undoes every live save.
			item.getParent().updateItem(item, originalContent);
		} else {
			// A new item is removed from its parent.
			item.getParent().removeItem(item);
		}
		shell.close();
	}

	public void onConfirm(SelectionEvent event) {
		GeoPoint point = mapView.getOrigin();
		// With no point on the panel, an error box is shown and the dialog stays open.
		if (point == null) {
			MessageBox message = new MessageBoxMotherplanet(shell, SWT.ICON_ERROR); 
			message.setMessage(unmask("")); 
			message.setText(unmask("")); 
			message.open(); 
			return ;
		}
		String text = numberText.getText();
		int nb = 0;
		// An empty number is stored as 0.
		if (text != null && text.length() != 0) {
			nb = Integer.parseInt(text);
		}
		String string = GeoUtil.replaceAll(descriptionText.getText(), unmask(""),
			unmask(""));
		// Uses the same field order as saveItem; a change here needs the same change there.
		StringBuffer buf = new StringBuffer().append(titleText.getText())
				.append("").append(
						point.getLatitude()).append(
						"")
				.append(point.getLongitude()).append(
						"")
				.append(nb).append("")
				.append(iconIndex).append(
						"")
				.append(string);
		item.getParent().updateItem(item, buf.toString());
		shell.close();
	}
	/**
	 * Registers with the main view as an overlay listener at construction, before openItem builds
	 * any widget.
	 */
	public IconLocationEditDialog(Shell parent, int style) {
		super(parent, style);
		SettingsStore.getMainView().addOverlayListener(this);
	}
	
	/**
	 * Needs the panel that openItem builds; mapView is null before that.
	 */
	public void setPoint(float a, float b) {
		mapView.setPoint(a, b);
		saveItem();
	}
	void saveItem() {
		GeoPoint point = mapView.getOrigin();
		// Unlike onConfirm, a missing point skips the save silently.
		if (point == null) return;
		String string = GeoUtil.replaceAll(
				descriptionText.getText(), unmask(""),
			unmask(""));
		String string2 = numberText.getText();
		int nb = 0;
		if (string2 != null && string2.length() != 0) {
			nb = Integer.parseInt(string2);
		}
		StringBuffer buf = new StringBuffer().append(titleText.getText())
				.append("").append(
						point.getLatitude()).append(
						"")
				.append(point.getLongitude()).append(
						"")
				.append(nb).append("")
				.append(iconIndex).append(
						"")
				.append(string);
		item.getParent().updateItem(item, buf.toString());
	}
	public void setIconIndex(int index) {
		iconIndex = index;
		Image image = iconButton.getImage();
		if (image != null) {
			// The old swatch is disposed before the new one is set, because SWT images hold system
			// resources until they are disposed.
			image.dispose();
		}
		iconButton.setImage(PaletteWindow.createSwatch(iconIndex));
		// The new icon is written to the item at once.
		saveItem();
	}
	public static boolean isShown() {
		return shown;
	}
	/**
	 * Returns the assigned value, so callers can set and test it in one expression.
	 */
	static boolean setShown(boolean b) {
		return shown = b;
	}
	/**
	 * Static accessors for the package's listener classes.
	 */
	static Button getIconButton(IconLocationEditDialog obj) {
		return obj.iconButton;
	}
	static Shell getShell(IconLocationEditDialog obj) {
		return obj.shell;
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5, cycling through five values;
	 * applying it twice gives back the input.
	 */
	private static String unmask(String s) {
		// This check is needed because the do-while below would read chars[0] of an empty array.
		if (s.isEmpty()) return s;
		char[] chars = s.toCharArray();
		int i = 0;
		// xor every char with a rolling five-value key
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 28;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 121;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
