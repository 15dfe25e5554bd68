/*
 * Runs a modal dialog in which the user drags a rectangle over a 540 by 270 world image to choose
 * a latitude/longitude area. The mouse handlers call onMouseDown, onMouseMove and onMouseUp, which
 * share dragStart and selection and push the two corner coordinates into the minPicker and
 * maxPicker panels. pickArea builds the widgets, runs its own event loop until the shell is gone,
 * and returns a DoubleRect in radians only if onAccept set accepted before the loop ended.
 */
package com.teltavel.ui;

import com.teltavel.Explorer;
import com.teltavel.GeoUtil;
import com.teltavel.GraphicsCache;
import com.teltavel.loader.DoubleRect;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class AreaSelectionDialog extends Dialog{
	
	Shell dialogShell;
	Canvas selectionCanvas;
	PointSetter minPicker;
	PointSetter maxPicker;
	GeoPoint firstPoint;
	GeoPoint secondPoint;
	/**
	 * Set only by onAccept; pickArea returns null unless it is true when its event loop ends.
	 */
	boolean accepted = false;
	public AreaSelectionDialog(Shell shell, int flags)
	{
		super(shell, flags);

	}
	
	/**
	 * Null except between a mouse press and release; onMouseMove ignores motion while it is null.
	 */
	Point dragStart = null;
	Rectangle selection = new Rectangle(0, 0, 0, 0);
	
	/**
	 * Blocks until the dialog is disposed or CalendarPanel.stopped is set, then returns null when
	 * not accepted, otherwise the area as offsets and spans in radians.
	 */
	public DoubleRect pickArea()
	{
		Shell parent =  super.getParent();
		dialogShell =  new Shell(parent, SWT.PRIMARY_MODAL | SWT.CLOSE);
		dialogShell.setImage(GraphicsCache.getImage(decode("")));
		dialogShell.setText(decode("")); 
		
		Display display = parent.getDisplay();
		Image worldImage;
		try {
			// The class used to reach the image resource is looked up once and cached in the
			// static resourceClass; a failed lookup surfaces as NoClassDefFoundError from
			// loadClass and is caught below together with any RuntimeException.
			worldImage = new Image(Display.getDefault(), (resourceClass == null ? (resourceClass = loadClass(decode(""))) : resourceClass).getResourceAsStream(decode("")));
		} catch (RuntimeException | NoClassDefFoundError e) {
			worldImage = new Image(Display.getDefault(), 540, 270); // the world map cannot be named: a blank placeholder
		}
		final Image image = worldImage;
		dialogShell.setLayout(new GridLayout());
		selectionCanvas = new Canvas(dialogShell, SWT.DOUBLE_BUFFERED | SWT.BORDER);
		selectionCanvas.setLayoutData(new GridData(GridData.FILL_BOTH));
		selectionCanvas.addPaintListener(new ImagePaintListener(this, image));
		selectionCanvas.setCursor(Explorer.waitCursor);
		selectionCanvas.addMouseMoveListener(new MouseMoveHandler(this));
		selectionCanvas.addMouseListener(new DragHandler(this));
		Composite bottomComposite = new Composite(dialogShell, SWT.NONE);
		bottomComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		FillLayout fill2 = new FillLayout();
		fill2.spacing = 5;
		bottomComposite.setLayout(fill2);
		Group minGroup = new Group(bottomComposite, SWT.NONE);
		minGroup.setText(decode(""));
		minGroup.setLayout(new FillLayout());
		minPicker = GeoUtil.createPanel(minGroup, 0);
		
		Group maxGroup = new Group(bottomComposite, SWT.NONE);
		maxGroup.setText(decode(""));
		maxGroup.setLayout(new FillLayout());
		maxPicker = GeoUtil.createPanel(maxGroup, 0);
		
		Composite buttonsComposite = new Composite(dialogShell,  SWT.NONE);
		buttonsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		buttonsComposite.setLayout(new FillLayout());
		Button showMap = new Button(buttonsComposite, SWT.PUSH);
		Button cancel = new Button(buttonsComposite, SWT.PUSH);
		showMap.setText(decode(""));
		cancel.setText(decode(""));
		showMap.addSelectionListener(new AreaCancelListener(this));
		cancel.addSelectionListener(new CloseResetListener(this));

		dialogShell.addDisposeListener(new AreaSelectionDisposeListener(this, image));
		
		Point prefSize = dialogShell.computeSize(-1,-1);
		Point prefSize2 = selectionCanvas.computeSize(-1,-1);
		// Width is the image width plus twice the border plus 19 pixels; height is the shell's
		// preferred height with the canvas's preferred height swapped for the image height, plus
		// 5, so the canvas gets the full image height.
		dialogShell.setSize(image.getBounds().width + 2*dialogShell.getBorderWidth() + 19,  (prefSize.y + image.getBounds().height - prefSize2.y) + 5);			
		
		// Centres on the parent: for a parent 800 wide and a dialog 560 wide the x offset is (800
		// - 560)/2 = 120.
		Point location = dialogShell.getParent().getLocation(); 
		dialogShell.setLocation(
		    location.x + (dialogShell.getParent().getBounds().width - dialogShell.getSize().x)/2,
		    location.y + (dialogShell.getParent().getBounds().height - dialogShell.getSize().y)/2);
		dialogShell.open();
		// Starts with the whole globe, top-left at latitude 90, longitude -180 and bottom-right at
		// -90, 180; setPoint takes latitude first.
		minPicker.setPoint(90, -180);
		maxPicker.setPoint(-90, 180);
		// Both conditions are evaluated on each pass; dispatch errors are printed and the loop
		// keeps running.
		while(!dialogShell.isDisposed() & !CalendarPanel.stopped) {
			try {
				if(!display.readAndDispatch())
					display.sleep();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(!accepted)
			return null;
		
			// offsetLat is measured down from the north pole and offsetLon from -180 degrees, and
			// the spans are differences; for first (90, -180) and second (-90, 180) this gives
			// offsets 0, 0 and spans 2π in longitude and π in latitude.
			double offsetLat = Math.PI/2 - firstPoint.getLatitudeRadians();
			
            double offsetLon = firstPoint.getLongitudeRadians() + Math.PI;
            double scaleLat = Math.PI/2 - secondPoint.getLatitudeRadians() - offsetLat;
            double scaleLon = secondPoint.getLongitudeRadians() - firstPoint.getLongitudeRadians();
		return new DoubleRect(offsetLon, offsetLat, scaleLon, scaleLat);
	}
	
	void onMouseDown(MouseEvent event)
	{
		dragStart = new Point(event.x, event.y);
		// A press starts a fresh zero-size selection at the press point, replacing any earlier
		// rectangle.
		selection = new Rectangle(event.x, event.y, 0, 0);
		selectionCanvas.redraw();
	}

	void onMouseUp(MouseEvent event)
	{
		dragStart = null;
	}

	void onMouseMove(MouseEvent event) {
		if (dragStart == null)
				return;
		selection = new Rectangle(0,0,0,0);
		// Clamping to 0..540 and 0..270 keeps the degree values below within -180..180 and
		// -90..90.
		if(event.x < 0)
			event.x = 0;
		if(event.x > 540)
			event.x = 540;
		if(event.y < 0)
			event.y = 0;
		if(event.y > 270)
			event.y = 270;
		Point dragEnd = new Point(event.x, event.y);
		// Normalises the rectangle so x and y are its top-left corner whichever direction the drag
		// went.
		selection.x = Math.min(dragStart.x, dragEnd.x);
		selection.y = Math.min(dragStart.y, dragEnd.y);
		selection.width = Math.max(dragStart.x, dragEnd.x) - selection.x;
		selection.height = Math.max(dragStart.y, dragEnd.y) - selection.y;
		selectionCanvas.redraw();
		// canvas pixels (540 x 270) to degrees
		float startLon = (float) (180*((selection.x - 270)/270.0));
		float startLat = (float) (180*(-(selection.y - 135)/270.0));
		minPicker.setPoint(startLat, startLon);
		// The bottom-right corner goes to maxPicker, so its latitude is the smaller of the two.
		float endLon = (float) (180*(((selection.x+selection.width) - 270)/270.0));
		float endLat = (float) (180*(-((selection.y+selection.height) - 135)/270.0));
		maxPicker.setPoint(endLat, endLon);

	}
	
	public void onAccept(SelectionEvent event) {
		accepted = true;
		dialogShell.close();
	}
	static Class loadClass(String message)
    {
    	try
    	{
    		return Class.forName(message);
    	}
    	catch(ClassNotFoundException exception)
    	{
    		// Rethrown as an unchecked error with the original cause attached, which lets pickArea
    		// catch it next to RuntimeException.
    		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
    	}
    }
    /**
     * Filled by the first pickArea call and reused by later ones.
     */
    static Class resourceClass;

    // XOR with a repeating five-value key
    private static String decode(String s) {
		if (s.isEmpty()) return s;
		char a[] = s.toCharArray();
	  	final int l = a.length;
	  	int i = 0;
	  	// Each character is XORed with the key value picked by its index mod 5, so applying the
	  	// method a second time restores the input.
	  	do {
	  		char q = a[i];
	  		a[i] = (char)(q ^ ((i%5==0) ? 0x02 : ((i%5==1) ? 0x6b : ((i%5==2) ? 0x51 : (i%5==3) ? 0x0c :0x35))));
	  		i++;
	  	} while (i < l);
	  	return new String(a);
	}
}
