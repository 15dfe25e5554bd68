/*
 * Opens the location editor on two items. On an item with one coordinate pair, confirm is refused
 * with a message and cancel restores the content. On an item with two pairs, a map point added
 * through the coordinate panel becomes a third table row and is saved at the end of the content.
 * Message boxes are closed by Swt.MessageBoxes so that the dialog's loop keeps running.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

import com.teltavel.SettingsStore;
import com.teltavel.location.Config;
import com.teltavel.location.LocationRegistry;
import com.teltavel.location.define.LocationItem;

public class LocationEditDialogTest {

	@Test
	public void theMapPointIsAddedAsAPairAndConfirmNeedsTwoPairsElseCancelRestores() {
		Shell shell = Swt.parent();
		// The last column holds the coordinate list: Zone has the one pair 1.0,2.0 and Area has
		// two pairs.
		Config map = Swt.map("Zone|10|20|2|0,255,0|1.0,2.0", "Area|10|20|2|0,255,0|1.0,2.0,3.0,4.0");
		Swt.MessageBoxes boxes = new Swt.MessageBoxes();
		try {
			Swt.mainView(shell);
			SettingsStore.setZoomLevel(0);

			LocationItem single = map.getTableOrderItem(0);
			String original = single.getContent();
			new LocationEditDialog(shell, 0).show(single, false);
			Shell dialog = Swt.child(shell);
			List<Button> buttons = Swt.find(dialog, Button.class); // colour, add point, confirm, cancel
			// Confirming with a single pair raises one message box and leaves the dialog open.
			Swt.select(buttons.get(2));
			assertEquals(1, boxes.count);
			assertFalse(dialog.isDisposed());
			// Cancel disposes the dialog, and the item's content must match what it was before
			// opening.
			Swt.select(buttons.get(3));
			assertTrue(dialog.isDisposed());
			assertEquals(original, single.getContent());

			LocationItem pair = map.getTableOrderItem(1);
			new LocationEditDialog(shell, 0).show(pair, false);
			dialog = Swt.child(shell);
			buttons = Swt.find(dialog, Button.class);
			Swt.find(dialog, CoordinateInputPanel.class).get(0).setPoint(5f, 6f);
			// Add point takes the coordinates from the panel, here 5 and 6, and appends them as a
			// pair.
			Swt.select(buttons.get(1));
			Table pairs = Swt.find(dialog, Table.class).get(0);
			// The two existing pairs plus the added one give three rows, with the new pair last at
			// index 2.
			assertEquals(3, pairs.getItemCount());
			assertEquals("5.0", pairs.getItem(2).getText(0));
			assertEquals("6.0", pairs.getItem(2).getText(1));
			Swt.select(buttons.get(2));
			assertTrue(dialog.isDisposed());
			assertTrue(pair.getContent().startsWith("Area"));
			// The added pair is written after the existing ones, so the content ends with its
			// longitude 6.0.
			assertTrue(pair.getContent().contains("5.0") && pair.getContent().endsWith("6.0"));
		} finally {
			boxes.stop();
			LocationRegistry.unregister(map);
			shell.dispose();
		}
	}
}
