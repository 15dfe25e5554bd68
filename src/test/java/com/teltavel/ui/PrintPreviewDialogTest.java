/*
 * Checks the print preview in two ways. One test prints a 200 × 100 image through the GTK file
 * printer into a temporary PDF and waits until the file has content. The other switches off
 * fit-to-page, types a width of 2.54 cm and checks that the height keeps the 2:1 aspect and the x
 * offset centres the image. Both tests are skipped by Assume when no suitable printer exists, and
 * each disposes its image, printer and parent.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrintPreviewDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void okPrintsTheMapToTheFilePrinter() {
		PrinterData data = null;
		// The file printer is found by its driver name; without it the test is skipped, not
		// failed.
		for (PrinterData printer : Printer.getPrinterList())
			if (printer.driver.equals("GtkPrintBackendFile"))
				data = printer;
		Assume.assumeTrue(data != null);
		File pdf = new File(folder.getRoot(), "map.pdf");
		// These settings make the printer write to the PDF in the temporary folder, which the rule
		// deletes afterwards.
		data.printToFile = true;
		data.fileName = pdf.getPath();
		Shell shell = Swt.parent();
		Printer printer = new Printer(data);
		Image map = new Image(Swt.display(), 200, 100);
		try {
			PrintPreviewDialog dialog = new PrintPreviewDialog(shell, 65536, printer, map);
			// OK is taken as the first push button, filtered by style so that radio or check
			// buttons are skipped.
			Swt.later(() -> Swt.select(Swt.find(Swt.child(shell), Button.class).stream()
					.filter(button -> (button.getStyle() & SWT.PUSH) != 0).findFirst().get()));
			dialog.open();
			long end = System.currentTimeMillis() + 10000; // GTK writes the file from the event loop
			// The loop waits up to 10 seconds for the file to become non-empty.
			while (pdf.length() == 0 && System.currentTimeMillis() < end)
				Swt.display().readAndDispatch();
			assertTrue(pdf.length() > 0);
		} finally {
			map.dispose();
			printer.dispose();
			shell.dispose();
		}
	}

	@Test
	public void aWidthTypedInCentimetresKeepsTheAspectAndCentresTheImage() {
		PrinterData[] printers = Printer.getPrinterList();
		// Any printer will do here, since nothing is printed: the second push button closes the
		// dialog.
		Assume.assumeTrue(printers.length > 0);
		Shell shell = Swt.parent();
		Printer printer = new Printer(printers[0]);
		Image map = new Image(Swt.display(), 200, 100);
		try {
			PrintPreviewDialog dialog = new PrintPreviewDialog(shell, 65536, printer, map);
			int[] seen = new int[4];
			Swt.later(() -> {
				dialog.percentRadio.setSelection(false); // no longer fitted to the page: the size is typed
				Swt.select(dialog.percentRadio);
				dialog.horizontalField.valueText.setText("2.54"); // one inch
				// One inch gives as many pixels as the display's horizontal DPI, for example 96 at
				// 96 DPI.
				seen[0] = dialog.horizontalField.getPixels();
				// The image is 200 × 100, so the height follows at half the width: 48 at 96 DPI,
				// with one pixel allowed for rounding.
				seen[1] = dialog.verticalField.getPixels();
				// The horizontal offset and scaledWidth are read together so that the centring can
				// be checked after the dialog has closed.
				seen[2] = dialog.xOffsetField.getPixels();
				seen[3] = dialog.scaledWidth;
				List<Button> push = new ArrayList<>();
				for (Button button : Swt.find(Swt.child(shell), Button.class))
					if ((button.getStyle() & SWT.PUSH) != 0)
						push.add(button);
				Swt.select(push.get(1));
			});
			dialog.open();
			int dpi = Swt.display().getDPI().x;
			assertEquals(dpi, seen[0]);
			assertEquals(Math.round(dpi / 2.0), seen[1], 1);
			// Centring leaves equal margins: (scaledWidth - width) / 2, for example (600 - 96) / 2
			// = 252.
			assertEquals((seen[3] - dpi) / 2, seen[2]);
			// The dialog's buttons live in its own disposed shell, so none are left under the
			// parent.
			assertTrue(Swt.find(shell, Button.class).isEmpty());
		} finally {
			map.dispose();
			printer.dispose();
			shell.dispose();
		}
	}
}
