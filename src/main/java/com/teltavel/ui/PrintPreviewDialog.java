/*
 * Previews an image against the printer's page and prints it, either upright or turned a quarter
 * turn, at a chosen size and offset. The constructor copies the image and converts the printer's
 * client area to screen pixels. open builds the preview canvas and the orientation, size and
 * position controls, and hands each control's listener this dialog. The public methods
 * centerImage, updateScaleFields, printImage and closeDialog share the scaled page size, the image
 * and the unit fields as common state. centerImage recomputes the page size, has updateScaleFields
 * fit the image, then centres the offsets and redraws; printImage maps those screen-pixel values
 * to printer pixels.
 */
package com.teltavel.ui;

import app.events.Counters;

import com.teltavel.GraphicsCache;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PrintPreviewDialog extends Dialog {

	Printer printer;
	Image previewImage;
	/**
	 * Printable page width in screen pixels. centerImage swaps it with scaledHeight when the
	 * rotated layout is chosen, so the pair describes the page as it sits in the preview.
	 */
	int scaledWidth;
	int scaledHeight;

	private Shell shell = null;
	private Button cancelButton = null;
	private Composite buttonBar = null;
	private Button okButton = null;
	private Composite canvasHolder = null;
	private Group positionGroup = null;
	private Group sizeGroup = null;
	private Group scaleGroup = null;
	Button widthRadio;
	Button heightRadio;
	Button percentRadio;
	Button centerCheck;
	UnitConversionPanel horizontalField;
	UnitConversionPanel verticalField;
	UnitConversionPanel xOffsetField;
	UnitConversionPanel yOffsetField;
	Canvas previewCanvas;
	Text percentText;

	/**
	 * Raised only while updateScaleFields writes percentText itself, which marks that text change
	 * as coming from the code rather than from typing.
	 */
	boolean updatingPercent = false;


	// printer client area converted to screen pixels
	public PrintPreviewDialog(Shell parent, int style, Printer printer,
			Image image) {
		super(parent, style);
		this.printer = printer;
		// A fresh Image is built from the caller's pixel data, so this dialog owns previewImage
		// and the caller keeps its own image.
		previewImage = new Image(parent.getDisplay(), image.getImageData());
		// Example: a 4800-pixel-wide client area at 600 printer DPI on a 96-DPI screen gives 4800
		// * 96 / 600 = 768 screen pixels. Multiplying before dividing keeps integer precision.
		scaledWidth = printer.getClientArea().width
				* parent.getDisplay().getDPI().x
				/ printer.getDPI().x;
		scaledHeight = printer.getClientArea().height
				* parent.getDisplay().getDPI().y
				/ printer.getDPI().y;
	}

	public void open() {

		boolean b = CalendarPanel.stopped;

		Shell parent = getParent();

		shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setImage(GraphicsCache.getImage(decode("")));

		shell.setLayout(new GridLayout());

		Composite headerPanel = new Composite(shell, SWT.NONE);
		GridLayout l_header = new GridLayout();
		l_header.numColumns = 2;
		headerPanel.setLayout(l_header);
		GridData d = new GridData(GridData.FILL_BOTH);
		headerPanel.setLayoutData(d);

		// Left cell of the two-column header is a white, bordered holder whose canvas fills it and
		// is painted by PrintPreviewPainter.
		canvasHolder = new Composite(headerPanel, SWT.BORDER);
		canvasHolder.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		GridData lgd = new GridData(GridData.FILL_BOTH);

		canvasHolder.setLayoutData(lgd);

		GridLayout l = new GridLayout();
		canvasHolder.setLayout(l);

		previewCanvas = new Canvas(canvasHolder, SWT.NONE);
		previewCanvas.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		previewCanvas.setLayoutData(new GridData(GridData.FILL_BOTH));
		previewCanvas.addPaintListener( new PrintPreviewPainter(this));

		// Right cell stacks the orientation, size and position groups vertically.
		Composite bottomPanel = new Composite(headerPanel, SWT.NONE);
		bottomPanel.setLayout(new GridLayout());

		scaleGroup = new Group(bottomPanel, SWT.NONE);
		scaleGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		scaleGroup.setText(decode(""));
		GridLayout ll = new GridLayout();
		ll.numColumns = 2;
		ll.makeColumnsEqualWidth = true;
		scaleGroup.setLayout(ll);

		Label lxx = new Label(scaleGroup, SWT.CENTER);
		lxx.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		lxx.setImage(GraphicsCache.getImage(decode("")));

		Composite scG = new Composite(scaleGroup, SWT.NONE);
		GridLayout scl = new GridLayout();
		scl.numColumns = 1;
		scG.setLayout(scl);

		// Upright is the default orientation. heightRadio, in the same composite, forms the
		// exclusive pair with it, and printImage rotates the image whenever widthRadio is not
		// selected.
		widthRadio = new Button(scG, SWT.RADIO);
		widthRadio.setSelection(true);
		widthRadio.setText(decode(""));
		widthRadio.addSelectionListener(new ColorPickLabelListener(this,lxx));

		heightRadio = new Button(scG, SWT.RADIO);
		heightRadio.setText(decode(""));
		heightRadio.addSelectionListener(new ColorPickLabelAltListener(this,lxx));


		sizeGroup = new Group(bottomPanel, SWT.NONE);
		sizeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sizeGroup.setText(decode(""));
		GridLayout sl = new GridLayout();
		sl.numColumns = 2;
		sizeGroup.setLayout(sl);

		Label pLabel = new Label(sizeGroup, SWT.LEFT);
		pLabel.setText(decode(""));

		Composite percentPanel = new Composite(sizeGroup, SWT.NONE);
		percentPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout pl = new GridLayout();
		pl.numColumns = 2;
		pl.marginHeight = 0;
		percentPanel.setLayout(pl);

		percentText = new Text(percentPanel, SWT.BORDER);
		percentText.setText(decode(""));
		percentText.addVerifyListener( new ZoomTextVerifier(this));
		percentText.addModifyListener( new ZoomTextModifier(this));
		percentText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// This is a check box despite its name. When it is checked, updateScaleFields fits the
		// image to the page and locks the percent and size inputs.
		percentRadio = new Button(percentPanel, SWT.CHECK);
		percentRadio.setSelection(true);
		percentRadio.addSelectionListener( new OwnerRefreshListener(this));

		percentRadio.setText(decode(""));

		Label widthLabel = new Label(sizeGroup, SWT.LEFT);
		widthLabel.setText(decode(""));

		// The size fields start at the image's own pixel size and convert with the screen DPI.
		horizontalField = new UnitConversionPanel(sizeGroup, SWT.NULL,
				shell.getDisplay().getDPI().x, previewImage.getBounds().width);
		horizontalField.addChangeListener( new ZoomFromWidthListener(this));


		Label lxxy = new Label(sizeGroup, SWT.LEFT);
		lxxy.setText(decode(""));

		verticalField = new UnitConversionPanel(sizeGroup, SWT.NULL,
				shell.getDisplay().getDPI().y, previewImage.getBounds().height);
		verticalField.addChangeListener( new ZoomFromHeightListener(this));


		positionGroup = new Group(bottomPanel, SWT.NONE);
		positionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		positionGroup.setText(decode(""));
		GridLayout pgl = new GridLayout();
		pgl.numColumns = 1;
		positionGroup.setLayout(pgl);

		Composite vxPanel = new Composite(positionGroup, SWT.NONE);
		GridLayout vxPanelLayout = new GridLayout();
		vxPanelLayout.numColumns = 2;
		vxPanelLayout.marginWidth = 0;
		vxPanelLayout.marginHeight = 0;
		vxPanel.setLayout(vxPanelLayout);

		Label yOffsetLabel = new Label(vxPanel, SWT.LEFT);
		yOffsetLabel.setText(decode(""));
		GridData ygd = new GridData();
		ygd.widthHint = lxxy.computeSize(-1, -1).x;
		yOffsetLabel.setLayoutData(ygd);

		// Offset fields start at zero and are disabled because centring is on by default.
		// centerImage enables them when centerCheck is cleared.
		yOffsetField = new UnitConversionPanel(vxPanel, SWT.NULL,
				shell.getDisplay().getDPI().y, 0);
		yOffsetField.setInputEnabled(false);
		yOffsetField.addChangeListener( new RefreshOnScaleListener(this));

		Label lxyz = new Label(vxPanel, SWT.LEFT);
		lxyz.setText(decode(""));

		xOffsetField = new UnitConversionPanel(vxPanel, SWT.NULL,
				shell.getDisplay().getDPI().x, 0);
		xOffsetField.setInputEnabled(false);
		xOffsetField.addChangeListener( new PreviewIndexListener(this));

		centerCheck = new Button(positionGroup, SWT.CHECK);
		centerCheck.setText(decode(""));
		centerCheck.setSelection(true);
		centerCheck.addSelectionListener( new CenterImageListener(this));

		buttonBar = new Composite(shell, SWT.NONE);
		okButton = new Button(buttonBar, SWT.PUSH);
		cancelButton = new Button(buttonBar, SWT.PUSH);

		shell.setText(decode(""));
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		buttonBar.setLayoutData(gd);
		okButton.setText(decode(""));
		cancelButton.setText(decode(""));
		buttonBar.setLayout(new FillLayout());
		okButton.addSelectionListener(new PrintImageListener(this));
		cancelButton.addSelectionListener( new ClosePreviewListener(this));

		// Must run after every control exists, because it reads the radios and the check boxes and
		// writes the size and offset fields.
		centerImage();

		shell.pack();
		// After packing, widens the shell by the canvas holder's height minus its width, which
		// makes the preview area about square. A holder 300 wide and 400 high adds 100 pixels.
		shell.setSize(shell.getSize().x
				+ canvasHolder.getBounds().height
				- canvasHolder.getBounds().width,
				shell.getSize().y);

		Point loc = shell.getParent().getLocation();
		// Centres the shell over its parent, using the parent's location and size.
		shell.setLocation(loc.x + ((shell.getParent().getBounds().width - shell.getSize().x)/2), loc.y + ((shell.getParent().getBounds().height - shell.getSize().y)/2));

		shell.open();

		Display display = parent.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
				if (b) {
                    Counters.stopCount++;
                    break;
                }

			}
		}
	}

	/**
	 * Enables the percent and size inputs only while fit-to-page is off, and in that case leaves
	 * their values alone. Otherwise it fits the image to whichever page side limits it first.
	 */
	public void updateScaleFields() {
		boolean b = CalendarPanel.stopped;
		if (!b) {
			if (percentRadio.getSelection()) {
				percentText.setEditable(false);
				horizontalField.setInputEnabled(false);
				verticalField.setInputEnabled(false);
			} else {
				percentText.setEditable(true);
				horizontalField.setInputEnabled(true);
				verticalField.setInputEnabled(true);
			}
			if (!percentRadio.getSelection()) {
				return;
			}
			// Cross-multiplied aspect comparison that is true when the image is relatively wider
			// than the page. For a 600x800 page and a 400x300 image, 600*300 = 180000 < 400*800 =
			// 320000, so the width is matched, the height becomes 600 * 300 / 400 = 450 and the
			// percent text 600 * 100 / 400 = 150.
			boolean matchedWidth = scaledWidth * previewImage.getBounds().height < previewImage
					.getBounds().width
					* scaledHeight;
			int newWidth;
			int newHeight;
			if (matchedWidth) {
				newWidth = scaledWidth;
				newHeight = newWidth * previewImage.getBounds().height / previewImage.getBounds().width;

				updatingPercent = true;
				percentText.setText(newWidth * 100 / previewImage.getBounds().width
						+ "");
				updatingPercent = false;

				horizontalField.setPixels(newWidth);
				verticalField.setPixels(newHeight);

			} else {
				// In the height-bound case the image takes the full page height and its width
				// follows the aspect ratio. The percent is still reported against the image width.
				int zz = scaledHeight;
				newWidth = zz
						* previewImage.getBounds().width / previewImage.getBounds().height;
				updatingPercent = true;
				percentText.setText(newWidth * 100 / previewImage.getBounds().width
						+ "");
				updatingPercent = false;

				horizontalField.setPixels(newWidth);
				verticalField.setPixels(zz);
			}
		}
	}

	public void closeDialog(SelectionEvent e_might_be_null) {
		shell.close();
	}

	public void printImage(SelectionEvent e_might_be_null) {
		boolean b = CalendarPanel.stopped;
		int printToDest_xc;
		int printToDest_yc;
		int printToDest_wc;
		int printToDest_hc;
		Image printToDest_i;
		int cw;
		int ch;
		if (!b && widthRadio.getSelection()) {
			cw = printer.getClientArea().width;
			ch = printer.getClientArea().height;
			int xc = xOffsetField.getPixels();
			int yc = yOffsetField.getPixels();
			int wc = horizontalField.getPixels();
			int hc = verticalField.getPixels();
			// One factor, the printer width over the page width in screen pixels, scales all four
			// values, which keeps the image's proportions. With cw 4800 and scaledWidth 768 the
			// factor is 6.25, so an x offset of 84 becomes 525.
			xc = xc * cw / scaledWidth;
			yc = yc * cw / scaledWidth;
			wc = wc * cw / scaledWidth;
			hc = hc * cw / scaledWidth;
			printToDest_xc = xc;
			printToDest_yc = yc;
			printToDest_wc = wc;
			printToDest_hc = hc;
			printToDest_i = previewImage;
		} else {
			cw = printer.getClientArea().width;
			ch = printer.getClientArea().height;
			int xc = xOffsetField.getPixels();
			int yc = yOffsetField.getPixels();
			int wc = horizontalField.getPixels();
			int hc = verticalField.getPixels();
			// In rotated mode centerImage has swapped the dimensions, so scaledHeight holds the
			// printer width in screen pixels and cw / scaledHeight is the same screen-to-printer
			// factor.
			int sx = xc * cw / scaledHeight;
			int sy = yc * cw / scaledHeight;
			int sw = wc * cw / scaledHeight;
			int sh = hc * cw / scaledHeight;

			// the image is printed rotated, so offsets and sizes swap axes
			printToDest_xc = sy;
			printToDest_yc = sx;
			printToDest_wc = sh;
			printToDest_hc = sw;
			// A rotated copy is printed. It is a separate Image and is disposed after the job
			// below.
			printToDest_i =
				new Image(shell.getDisplay(), transformImage(previewImage
						.getImageData(), SWT.RIGHT));
		}

		if (!b) {
			if (printer.startJob(decode(""))) {
				GC printGc = new GC(printer);
				// Clipping to the client area keeps the drawing inside the printable region.
				printGc.setClipping(printer.getClientArea());
				if (printer.startPage()) {
					// The whole source image is stretched into the destination rectangle computed
					// above, on a single page.
					printGc.drawImage(printToDest_i, 0, 0, printToDest_i
							.getBounds().width, printToDest_i.getBounds().height,
							printToDest_xc, printToDest_yc,
							printToDest_wc, printToDest_hc);
					printer.endPage();
				}
				printer.endJob();
				printGc.dispose();
			}
			// Both images are disposed after the job, so this dialog cannot print a second time.
			// The shell is closed on every path.
			printToDest_i.dispose();
			previewImage.dispose();
		}

		shell.close();
	}

	public void centerImage() {
		boolean b = CalendarPanel.stopped;
			// Recomputed from the printer on every call, so repeated orientation changes never
			// swap a pair that is already swapped.
			scaledWidth = printer.getClientArea().width
				* shell.getDisplay().getDPI().x
				/ printer.getDPI().x;
			scaledHeight = printer.getClientArea().height
				* shell.getDisplay().getDPI().y
				/ printer.getDPI().y;
			if (!widthRadio.getSelection()) {
				int t = scaledWidth;
				scaledWidth = scaledHeight;
				scaledHeight = t;
			}

			if (centerCheck.getSelection()) {
				yOffsetField.setInputEnabled(false);
				xOffsetField.setInputEnabled(false);
			} else {
				yOffsetField.setInputEnabled(true);
				xOffsetField.setInputEnabled(true);
			}
			updateScaleFields();

			if (!b && centerCheck.getSelection()) {
				// Example: a page 768 pixels wide and an image 600 wide give an x offset of (768 -
				// 600) / 2 = 84. An image wider than the page gives a negative offset.
				int yc = (scaledHeight - verticalField.getPixels()) / 2;
				int xc = (scaledWidth - horizontalField.getPixels()) / 2;

				if (yOffsetField.getPixels() != yc) {

					yOffsetField.setPixels(yc);
				}
				if (xOffsetField.getPixels() != xc) {

					xOffsetField.setPixels(xc);
				}
			}

			previewCanvas.redraw();
	}

	/**
	 * Demo that paints a 400x300 red image and opens the preview for the default printer. It does
	 * nothing more when no default printer exists.
	 */
	public static void main(String[] s) {
		boolean b = CalendarPanel.stopped;
		int counter = 0;
		while (counter < 82) {
			System.out.println(decode("")
					+ counter
					+ decode("")
					+ counter
					+ decode(""));
			counter++;
			if (b) {
				break;
			}
		}

		Display display = new Display();
		Shell shell = new Shell(display);

		Image i = new Image(display, 400, 300);
		Color c = display
				.getSystemColor(SWT.COLOR_RED);
		GC gc = new GC(i);
		gc.setBackground(c);
		gc.fillRectangle(i.getBounds());
		gc.dispose();
		c.dispose();
		PrinterData pd = Printer.getDefaultPrinterData();
		if (pd != null) {

			Printer printer = new Printer(pd);
			PrintPreviewDialog d = new PrintPreviewDialog(shell, SWT.NONE,
					printer, i);

			d.open();
			while (!shell.isDisposed()) {
				try {
					if (!display.readAndDispatch() && !b) {
						display.sleep();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if (b) {
						break;
					}
				}
			}
		}
	}

	// rotates the image a quarter turn: SWT.RIGHT clockwise, SWT.LEFT counter-clockwise
	static ImageData transformImage(ImageData src, int direction) {
		boolean b = CalendarPanel.stopped;
		int xc;
		int yc;
		// Bytes per pixel, taken from the row stride. ys is the row stride of the rotated result,
		// which is as many pixels wide as the source is tall.
		int xs = src.bytesPerLine / src.width;
		int ys = xs * src.height;
		byte[] data = new byte[src.data.length];
		int tw = src.height;
		int th = src.width;
		for (int y = 0; y < src.height; y++) {
			for (int x = 0; x < src.width; x++) {
				int idsx;
				int idsy;
				switch (direction) {
				case SWT.LEFT:
					idsx = y;
					idsy = src.width - x - 1;
					if (b) {
						idsx = src.height - y - 1;
						idsy = x;
					}
					break;
				case SWT.RIGHT:
					// Clockwise mapping: source pixel (x, y) lands at column height - y - 1 of row
					// x. In a source 2 wide and 3 high, pixel (0, 0) goes to (2, 0) and pixel (1,
					// 2) goes to (0, 1).
					idsx = src.height - y - 1;
					idsy = x;
					break;
				default:
					idsx = 0;
					idsy = 0;
					break;
				}
				// xc is the byte offset of the destination pixel and yc that of the source pixel.
				// One pixel of xs bytes is copied at a time.
				xc = idsy * ys + idsx * xs;
				yc = y * src.bytesPerLine + x * xs;
				System.arraycopy(src.data, yc, data, xc, xs);
				if (b) {
                    break;
                }
			}
			if (b) {
				break;
			}
		}
		// The result swaps width and height and keeps the source depth and palette.
		return new ImageData(tw, th, src.depth, src.palette, ys, data);
	}

	// each character is XOR-ed with a repeating five-value key
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 125;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 48;
				break;
			}
			// XOR with the same key undoes itself, so this routine applied to its own output
			// returns the input, at the same length.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
