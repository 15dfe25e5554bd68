/*
 * Lets the user set the main view's centre by choosing a point in an embedded map panel. open()
 * builds a group that holds the panel and a search button, above a bar with close and confirm
 * buttons. It then sizes and centres the shell and returns at once without an event loop, so the
 * caller gets no result back. The search button opens the map search dialog and moves the panel to
 * the point that dialog returns. Confirm reads the panel's origin and, when there is one,
 * recentres the main view and closes.
 */
package com.teltavel.ui;

import com.teltavel.GeoUtil;
import com.teltavel.GraphicsCache;
import com.teltavel.SettingsStore;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import com.teltavel.ui.MessageBoxMotherplanet;
import org.eclipse.swt.widgets.Shell;

public class LocationPickerDialog extends org.eclipse.swt.widgets.Dialog {

	private PointSetter mapView = null;
	private Shell shell = null;
	private Group group = null;
	private Button searchButton = null;
	private Button confirmButton = null;
	private Composite buttonBar = null;
	private Button closeButton = null;

	public void open() {
		Shell parent = getParent();
		shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setImage(GraphicsCache.getImage(decode("")));
		group = new Group(shell, SWT.NONE);
		// The panel is later cast to Composite to set its layout data, so the object createPanel
		// returns has to be a Composite for open() to finish.
		mapView = GeoUtil.createPanel(group, SWT.NONE);
		searchButton = new Button(group, SWT.PUSH);
		buttonBar = new Composite(shell, SWT.NONE);
		closeButton = new Button(buttonBar, SWT.PUSH);
		confirmButton = new Button(buttonBar, SWT.PUSH);
		GridData group1LData = new GridData();
		GridData group2LData = new GridData();
		GridData group3LData = new GridData();
		GridLayout group2Layout = new GridLayout();
		GridData group4LData = new GridData();
		group1LData.horizontalAlignment = group1LData.FILL;
		group1LData.grabExcessHorizontalSpace = true;
		group2LData.horizontalAlignment = group2LData.FILL;
		group3LData.horizontalAlignment = group3LData.FILL;
		group3LData.verticalAlignment = group3LData.FILL;
		group3LData.grabExcessVerticalSpace = true;
		group3LData.grabExcessHorizontalSpace = true;
		group2Layout.makeColumnsEqualWidth = true;
		group2Layout.numColumns = 1;
		group4LData.horizontalAlignment = group4LData.FILL;
		group4LData.grabExcessHorizontalSpace = true;
		shell.setText(decode(""));
		// Only the group's layout data grabs extra space both ways, so the group absorbs any
		// growth of the shell while the button bar keeps its height.
		group.setLayoutData(group3LData);
		group.setText(decode(""));
		((Composite) mapView).setLayoutData(group1LData);
		searchButton.setLayoutData(group2LData);
		searchButton.setText(decode(""));
		buttonBar.setLayoutData(group4LData);
		closeButton.setText(decode(""));
		confirmButton.setText(decode(""));
		// FillLayout divides the bar's width evenly between its two buttons, with Close on the
		// left because it was created first.
		buttonBar.setLayout(new FillLayout());
		group.setLayout(group2Layout);
		shell.setLayout(new GridLayout());
		searchButton.addSelectionListener(new SearchLocationListener(this));
		closeButton.addSelectionListener(new ClosePickerListener(this));
		confirmButton.addSelectionListener(new ConfirmPickerListener(this));
		// After packing, the size is raised to at least 240 by 180; for example, a packed 200 by
		// 300 becomes 240 by 300.
		shell.pack();
		org.eclipse.swt.graphics.Point size = shell.getSize();
		size.x = Math.max(240, size.x);
		size.y = Math.max(180, size.y);
		shell.setSize(size);
		org.eclipse.swt.graphics.Point pt = shell.getParent().getLocation();
		shell.setLocation(pt.x
				+ (shell.getParent().getBounds().width - shell.getSize().x)
				/ 2, pt.y
				+ (shell.getParent().getBounds().height - shell.getSize().y)
				/ 2);
		// Returns right after opening, and this shell's events are then handled by whatever loop
		// the caller is already running.
		shell.open();
	}

	public void onSearch(SelectionEvent evt) {
		// Blocks until the search dialog is disposed. A null result means nothing was confirmed
		// there, so the panel keeps its current point.
		MapSearchDialog dialog = new MapSearchDialog(shell, 0x10000);
		GeoPoint ret = dialog.open();
		if(ret != null)
			mapView.setPoint(ret.getLatitude(), ret.getLongitude());
	}

	public void onClose(SelectionEvent evt) {
		shell.close();
	}

	public void onConfirm(SelectionEvent evt) {
		GeoPoint origin = mapView.getOrigin();
		// With no origin the dialog shows an error and stays open, so the user can pick a point
		// and confirm again.
		if(origin == null){
			MessageBox msg = new MessageBoxMotherplanet(shell, SWT.ICON_ERROR);
      msg.setMessage(decode(""));
      msg.setText(decode(""));
      msg.open();    
		}
		else{
			SettingsStore.getMainView().setCenter(origin.getLatitude(), origin.getLongitude());
			// The shell closes only after the main view has been recentred.
			shell.close();
		}
	}

	public LocationPickerDialog(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Simple string encoding/decoding
	 * @param str string to encode or decode
	 * @return the decoded result
	 */
  private static String decode(String str){
    // Each char is XORed with a key chosen by its position modulo 5, so applying the method twice
    // gives back the input; empty input returns before the do-while could touch index 0.
    if (str.isEmpty()) return str;
    char[] chars = str.toCharArray();
    char[] working = chars;
    int offset = 0;
    int len = chars.length;
    do {
      int key = '2';
      switch(offset % 5){
        case 0 : key = '@'; break;
        case 1 : key = 'c'; break;
        case 2 : key = ')'; break;
        case 3 : key = 127; break;
        case 4 : key = 'u'; break;
      }
      working[offset] = (char)(working[offset] ^ key);
      offset++;
    } while (offset < len);
    return new String(working);
  }
}
