/*
 * Lets the user pick a named location from one of the searchable location maps, and returns its
 * coordinates in degrees or null. open() lists the searchable maps in a combo and fills a virtual
 * table with the selected map's items, sorted by search string. It then runs an event loop until
 * the shell is disposed. The combo, text field, table and buttons each report to a listener object
 * that receives this dialog and reaches its private state through the package-level static
 * accessors.
 */
package com.teltavel.ui;

import com.teltavel.GraphicsCache;
import com.teltavel.location.LocationRegistry;
import com.teltavel.location.define.LocationItem;
import com.teltavel.location.define.LocationMap;

import java.text.Collator;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class MapSearchDialog extends org.eclipse.swt.widgets.Dialog {

	private Button searchButton = null;

	private Composite buttonBar = null;

	private Combo mapCombo = null;

	private Button cancelButton = null;

	private Shell shell = null;

	private Group searchGroup = null;

	private Group mapGroup = null;

	private Text searchText;

	private Table resultTable;

	/**
	 * items and searchStrings run in parallel: after fillTable, searchStrings[i] is the search
	 * string of items.get(i), in sorted order.
	 */
	Vector items = new Vector();
	String[] searchStrings = new String[0];
	LocationItem selectedItem = null;
	boolean confirmed = false;
	/**
	 * Static, so it is shared by every instance and a new dialog starts on the map chosen in the
	 * previous one.
	 */
	private static int selectedIndex = 0;
	/**
	 * Private, and outside its initialiser it is read and written only through isUpdating and
	 * setUpdating; nothing else in this class checks it.
	 */
	private boolean updating = false;
	/**
	 * Final, so the constructor has to assign it, and it uses the default locale as it stands at
	 * construction time.
	 */
	final Collator collator;

	public GeoPoint open() {
		Shell parent = getParent();
		shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setImage(GraphicsCache.getImage(decode("")));
		mapGroup = new Group(shell, SWT.NONE);
		mapCombo = new Combo(mapGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		mapCombo.addSelectionListener(new LocationComboListener(this));
		searchGroup = new Group(shell, SWT.NONE);
		searchText = new Text(searchGroup, SWT.BORDER);
		searchText.addListener(SWT.Modify,	new TableTypeAheadListener(this));
		// VIRTUAL means rows are not filled in advance. The table asks for each row's content
		// through SetData when it needs it, which is why fillTable only sets the item count.
		resultTable = new Table(searchGroup, SWT.VIRTUAL | SWT.FULL_SELECTION
				| SWT.BORDER);
		resultTable.addListener(SWT.SetData, new TableItemTextListener(this));
		resultTable.addListener(SWT.Selection, new ListSelectListener(this));
		resultTable.addListener(SWT.DefaultSelection, new ListDefaultSelectListener(this));
		buttonBar = new Composite(shell, SWT.NONE);
		searchButton = new Button(buttonBar, SWT.PUSH);
		searchButton.addSelectionListener(new LocationListSelectListener(this));
		cancelButton = new Button(buttonBar, SWT.PUSH);
		cancelButton.addSelectionListener(new ClearLocationListener(this));
		GridData group1LData = new GridData();
		GridData group2LData = new GridData();
		GridData group3LData = new GridData();
		group1LData.horizontalAlignment = group1LData.FILL;
		group1LData.grabExcessHorizontalSpace = true;
		group2LData.horizontalAlignment = group2LData.FILL;
		group2LData.verticalAlignment = group2LData.FILL;
		group2LData.grabExcessVerticalSpace = true;
		group2LData.grabExcessHorizontalSpace = true;
		group3LData.horizontalAlignment = group3LData.FILL;
		group3LData.grabExcessHorizontalSpace = true;
		shell.setText(decode(""));
		mapGroup.setLayoutData(group1LData);
		mapGroup.setText(decode(""));
		LocationMap[] maps = LocationRegistry.getMaps();
		for (int x = 0; x < maps.length; x++) {
			// Only searchable maps are listed, so a combo index need not match an index into maps,
			// and the chosen map is looked up again by name.
			if(maps[x].isSearchable())
				mapCombo.add(maps[x].getMapName());
		}
		searchGroup.setLayoutData(group2LData);
		searchGroup.setText(decode(""));
		buttonBar.setLayoutData(group3LData);
		searchButton.setText(decode(""));
		cancelButton.setText(decode(""));
		buttonBar.setLayout(new FillLayout());
		GridLayout searchGroupLayout = new GridLayout();
		searchGroupLayout.verticalSpacing = 0;
		searchGroupLayout.marginBottom = 0;
		searchGroupLayout.marginTop = 0;
		searchGroupLayout.marginLeft = 0;
		searchGroupLayout.marginRight = 0;
		searchGroupLayout.marginHeight = 0;
		searchGroupLayout.marginWidth = 0;
		searchGroup.setLayout(searchGroupLayout);
		mapGroup.setLayout(new FillLayout());
		searchText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		resultTable
				.setLayoutData(new GridData(GridData.FILL_BOTH));
		shell.setLayout(new GridLayout());
		// Resets the remembered index when fewer maps are listed than before. At least one
		// searchable map has to exist, because getItem on an empty combo throws.
		if(mapCombo.getItemCount()<= selectedIndex)
			selectedIndex = 0;
		mapCombo.select(selectedIndex);
		fillTable(LocationRegistry.findMap(mapCombo.getItem(selectedIndex)));
		shell.pack();
		Point size = shell.getSize();
		// The packed size is replaced by a fixed 240 by 300, whatever size the content asked for.
		size.x = 240;
		size.y = 300;
		shell.setSize(size);
		org.eclipse.swt.graphics.Point pt = shell.getParent().getLocation();
		shell.setLocation(pt.x
				+ (shell.getParent().getBounds().width - shell.getSize().x)
				/ 2, pt.y
				+ (shell.getParent().getBounds().height - shell.getSize().y)
				/ 2);
		shell.open();
		Display display = parent.getDisplay();
		// Blocks until the shell is disposed; only after that are confirmed and selectedItem read,
		// and the listeners holding this dialog can set both while it runs.
		while (!shell.isDisposed())
			if (!display.readAndDispatch()) {
				display.sleep();
			}

		// item coordinates are in radians, the result in degrees
		if (confirmed && selectedItem != null)
			return new GeoPoint((float) (selectedItem.getLatitude() * 180.0F
					/ Math.PI), (float) (selectedItem.getLongitude() * 180.0F
					/ Math.PI));
		else {
			// Null when the dialog was not confirmed or no item was chosen. Otherwise each radian
			// value is multiplied by 180/π, so 0.7854 becomes about 45 degrees.
			return null;
		}
	}

	private void fillTable(LocationMap locationMap){
		// Clears the list on every call, so loading another map replaces the list instead of
		// adding to it.
		items.clear();
		int size = locationMap.getSize();
		for(int i = 0; i < size; i++){
			items.add(locationMap.getTableOrderItem(i));
		}
		SearchStringComparator comparator = new SearchStringComparator(this);
		// Sorting comes before searchStrings is built, so each string lands at the index of its
		// sorted item.
		Collections.sort(items, comparator);
		searchStrings = new String[items.size()];
		// removeAll drops rows already filled for the earlier list, and the later setItemCount
		// lets the virtual table ask for the new rows through SetData.
		resultTable.removeAll();
		for(int i = 0; i < items.size(); i++){
			searchStrings[i] = ((LocationItem)items.get(i)).getSearchString();
		}
		resultTable.setItemCount(items.size());
	}
	
	public MapSearchDialog(Shell parent, int style) {
		super(parent, style);
		collator = Collator.getInstance(Locale.getDefault());
	}

	/**
	 * @return the mapCombo
	 */
	static Combo getCombo(MapSearchDialog dialog) {
		return dialog.mapCombo;
	}
	
	static int getSelectedIndex(){
		return selectedIndex;
	}
	
	static int setSelectedIndex(int newValue){
		// Returns the value it stored, so a caller can assign and use it in one expression.
		selectedIndex = newValue;
		return newValue;
	}
	
	static void fillTableFor(MapSearchDialog dialog, LocationMap locationMap){
		// Lets code outside the class reload a dialog's table, using the same steps open() uses on
		// start.
		dialog.fillTable(locationMap);
	}
	
	static boolean isUpdating(MapSearchDialog dialog){
		return dialog.updating;
	}
	
	static boolean setUpdating(MapSearchDialog dialog, boolean newValue){
		dialog.updating = newValue;
		return newValue;
	}

	/**
	 * @return the searchText
	 */
	static Text getSearchText(MapSearchDialog dialog) {
		return dialog.searchText;
	}

	/**
	 * @return the resultTable
	 */
	static Table getResultTable(MapSearchDialog dialog) {
		return dialog.resultTable;
	}
	
	static Shell getShell(MapSearchDialog dialog){
		return dialog.shell;
	}
	/**
	 * Simple string encoding/decoding
	 * @param str string to encode or decode
	 * @return the decoded result
	 */
  private static String decode(String str){
    // Each char is XORed with a key chosen by its position modulo 5, with position 4 keeping the
    // default, so a second pass gives back the input; empty input returns before index 0 is read.
    if (str.isEmpty()) return str;
    char[] chars = str.toCharArray();
    char[] working = chars;
    int offset = 0;
    int len = chars.length;
    do {
      int key = 67;
      switch(offset % 5){
        case 0 : key = 53; break;
        case 1 : key = '%'; break;
        case 2 : key = 'F'; break;
        case 3 : key = 3; break;
      }
      working[offset] = (char)(working[offset] ^ key);
      offset++;
    } while (offset < len);
    return new String(working);
  }
}
