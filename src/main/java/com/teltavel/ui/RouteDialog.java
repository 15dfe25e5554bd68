/*
 * Builds a modal dialog where the user sets two points, each typed into a PointSetter panel or
 * picked through a MapSearchDialog, and reports the haversine distance between them, plus the
 * initial bearing when a setting allows it. show creates the widgets and returns right after
 * opening, with no event loop of its own. Button listeners call back into onClose, showResult,
 * setFirstPoint and setSecondPoint. Those callbacks work on the pickers and the shell that show
 * created, so show must run before any of them.
 */
package com.teltavel.ui;

import com.teltavel.GeoUtil;
import com.teltavel.GraphicsCache;
import com.teltavel.SettingsStore;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import com.teltavel.ui.MessageBoxMotherplanet;
import org.eclipse.swt.widgets.Shell;

public class RouteDialog extends Dialog implements PointChangeListener {

	private Button closeButton = null;

	private Button showResultButton = null;

	private Group firstPointGroup = null;

	private Composite contentComposite = null;

	private Group secondPointGroup = null;

	private Button setFirstPointButton = null;

	private Shell dialogShell = null;

	private Button setSecondPointButton = null;

	/**
	 * Read by showResult through getOrigin, which may yield null, and written by setSecondPoint
	 * from the map search result.
	 */
	private PointSetter secondPointPicker = null;

	private Composite buttonComposite = null;

	private PointSetter firstPointPicker = null;

	/**
	 * Builds the dialog's widgets and opens it.
	 */
	public void show() {

		Shell parent = getParent();
		dialogShell = new Shell(parent, SWT.CLOSE | SWT.APPLICATION_MODAL);
		dialogShell.setImage(GraphicsCache.getImage(decode("")));
		contentComposite = new Composite(dialogShell, SWT.NONE);
		firstPointGroup = new Group(contentComposite, SWT.NONE);
		// createPanel's result is later cast to Composite to take layout data, so it has to be a
		// Composite widget.
		firstPointPicker = GeoUtil.createPanel(firstPointGroup, SWT.NONE);
		// The button created inside the first group is the one later wired to showResult.
		showResultButton = new Button(firstPointGroup, SWT.PUSH);

		secondPointGroup = new Group(contentComposite, SWT.NONE);
		secondPointPicker = GeoUtil.createPanel(secondPointGroup, SWT.NONE);
		setSecondPointButton = new Button(secondPointGroup, SWT.PUSH);

		buttonComposite = new Composite(dialogShell, SWT.NONE);

		closeButton = new Button(buttonComposite, SWT.PUSH);
		// setFirstPointButton sits in the bottom row beside the close button, not inside the first
		// group.
		setFirstPointButton = new Button(buttonComposite, SWT.PUSH);

		
		// Layout objects are created here and configured below; each one is given to exactly one
		// widget.
		GridData fillBoth2 = new GridData();
		GridData fillHorizontal9 = new GridData();
		GridLayout gridLayout4 = new GridLayout();
		GridData fillHorizontal11 = new GridData();
		GridData fillHorizontal13 = new GridData();
		GridLayout gridLayout3 = new GridLayout();
		GridData fillBoth = new GridData();
		FillLayout fillLayout2 = new FillLayout();
		GridData fillHorizontal3 = new GridData();
	
		fillBoth2.horizontalAlignment = GridData.FILL;
		fillBoth2.grabExcessVerticalSpace = false;
		fillBoth2.grabExcessHorizontalSpace = true;
		fillHorizontal9.horizontalAlignment = GridData.FILL;
		gridLayout4.makeColumnsEqualWidth = true;
		gridLayout4.numColumns = 1;
		fillHorizontal11.horizontalAlignment = GridData.FILL;
		fillHorizontal11.grabExcessHorizontalSpace = true;
		fillHorizontal13.horizontalAlignment = GridData.FILL;
		gridLayout3.makeColumnsEqualWidth = true;
		gridLayout3.numColumns = 1;
		fillBoth.horizontalAlignment = GridData.FILL;
		fillBoth.verticalAlignment = GridData.FILL;
		fillBoth.grabExcessVerticalSpace = true;
		fillBoth.grabExcessHorizontalSpace = true;
		// The two point groups stack vertically and share the content area in equal parts.
		fillLayout2.type = SWT.VERTICAL;
		fillHorizontal3.horizontalAlignment = GridData.FILL;
		fillHorizontal3.grabExcessHorizontalSpace = true;
		dialogShell.setText(decode(""));
		contentComposite.setLayoutData(fillBoth);
		firstPointGroup.setText(decode(""));
		((Composite) firstPointPicker).setLayoutData(fillBoth2);
		showResultButton.setLayoutData(fillHorizontal9);
		showResultButton.setText(decode(""));
		secondPointGroup.setText(decode(""));
		((Composite) secondPointPicker).setLayoutData(fillHorizontal11);
		setSecondPointButton.setLayoutData(fillHorizontal13);
		setSecondPointButton.setText(decode(""));
		buttonComposite.setLayoutData(fillHorizontal3);
		closeButton.setText(decode(""));
		setFirstPointButton.setText(decode(""));
		buttonComposite.setLayout(new FillLayout());
		secondPointGroup.setLayout(gridLayout3);
		firstPointGroup.setLayout(gridLayout4);
		contentComposite.setLayout(fillLayout2);
		dialogShell.setLayout(new GridLayout());
		showResultButton.addSelectionListener(new ShowResultListener(this));
		setSecondPointButton.addSelectionListener(new SecondPointListener(this));
		closeButton.addSelectionListener(new RouteCloseListener(this));
		setFirstPointButton.addSelectionListener(new FirstPointListener(this));
		// pack sizes the shell to its content, then each side is raised to a minimum: a packed 200
		// by 350 shell becomes 240 by 350.
		dialogShell.pack();
		Point p = dialogShell.getSize();
		p.x = Math.max(240, p.x);
		p.y = Math.max(300, p.y);
		dialogShell.setSize(p);
		// Centred over the parent; the offset turns negative when the dialog is larger than the
		// parent.
		Point location = dialogShell.getParent().getLocation(); 
		dialogShell.setLocation(
		    location.x + (dialogShell.getParent().getBounds().width - dialogShell.getSize().x)/2,
		    location.y + (dialogShell.getParent().getBounds().height - dialogShell.getSize().y)/2);
		dialogShell.open();
	}

	public void onClose(SelectionEvent event) {
		dialogShell.close();
	}

	public void showResult(SelectionEvent event) {
		// getOrigin yields null when a picker has no usable point; each missing point gets its own
		// error box and stops the calculation before any distance is computed.
		GeoPoint firstPoint = firstPointPicker.getOrigin();
		if(firstPoint == null)
		{
			MessageBox msg = new MessageBoxMotherplanet(dialogShell, SWT.ERROR);
			msg.setMessage(decode(""));
			msg.setText(decode(""));
			msg.open();
			return;
		}
			
		GeoPoint secondPoint = secondPointPicker.getOrigin();
		if(secondPoint == null)
		{
			MessageBox msg = new MessageBoxMotherplanet(dialogShell, SWT.ERROR);
			msg.setMessage(decode(""));
			msg.setText(decode(""));
			msg.open();
			return;
		}
		// The haversine distance, computed from radian inputs, is divided by the configured unit
		// factor before display and followed by the unit label; both results are narrowed to
		// float.
		float distance = (float) GeoUtil.haversineDistance(firstPoint.getLatitudeRadians(), firstPoint.getLongitudeRadians(), secondPoint.getLatitudeRadians(), secondPoint.getLongitudeRadians());
		String message = decode("") + GeoUtil.formatCoordinate(firstPoint.getLatitude()) + 
		                decode("") + GeoUtil.formatCoordinateAlt(firstPoint.getLongitude()) + decode("") +
		                GeoUtil.formatCoordinate(secondPoint.getLatitude()) + decode("") + GeoUtil.formatCoordinateAlt(secondPoint.getLongitude()) + decode("")
		                 + (float) (distance / SettingsStore.getUnitFactor()) + " " + SettingsStore.getUnitLabel();
		// The initial bearing from the first point toward the second is added only when this
		// setting is on.
		if(SettingsStore.isOptionThree())
		{
			float initialBearing = (float) GeoUtil.initialBearing(firstPoint.getLatitudeRadians(), firstPoint.getLongitudeRadians(), secondPoint.getLatitudeRadians(), secondPoint.getLongitudeRadians());
	        message += decode("") + initialBearing + decode("");
		}
		// MessageBox.open blocks until the user closes the box, so showResult returns only after
		// that.
		MessageBox msg = new MessageBoxMotherplanet(dialogShell, SWT.ICON_INFORMATION | SWT.PRIMARY_MODAL );
		msg.setMessage(message);
		msg.setText(decode(""));
		msg.open();
	}

	public void setSecondPoint(SelectionEvent event) {
		// Style 1<<16 is the value of SWT.APPLICATION_MODAL; a null result leaves the picker
		// unchanged.
		MapSearchDialog mapDialog = new MapSearchDialog(dialogShell, 1<<16);
		GeoPoint selectedPoint = mapDialog.open();
		if(selectedPoint != null)
				secondPointPicker.setPoint(selectedPoint.getLatitude(), selectedPoint.getLongitude());

	}

	public void setFirstPoint(SelectionEvent event) {
		// Same flow as setSecondPoint, but fills the first picker.
		MapSearchDialog mapDialog = new MapSearchDialog(dialogShell, 1<<16);
		GeoPoint selectedPoint =  mapDialog.open();
		if(selectedPoint != null)
			firstPointPicker.setPoint(selectedPoint.getLatitude(), selectedPoint.getLongitude());

	}

	@Override
	public void setPoint(float lat, float lon) {
	
		
	}
	
	/**
	 * Only stores the parent and style; the widgets exist only after show.
	 */
	public RouteDialog(Shell parent, int style) {
		super(parent, style);
		
	}

	// XOR with a repeating five-value key
	private static String decode(String s) {
		if (s.isEmpty()) return s;
		char a[] = s.toCharArray();
	  	final int l = a.length;
	  	int i = 0;
	  	// Each character is XORed with the key value its index mod 5 selects, so one pass both
	  	// encodes and decodes.
	  	do {
	  		char q = a[i];
	  		a[i] = (char)(q ^ ((i%5==0) ? 0x6c : ((i%5==1) ? 0x1c : ((i%5==2) ? 0x42: (i%5==3) ? 0x59 :0x1e))));
	  		i++;
	  	} while (i < l);
	  	return new String(a);
	}
}
