/*
 * Opens the item editor on a line item and checks that a thickness change shows on the item at
 * once, that cancel puts the original content back, and that OK keeps a renamed name. Each step
 * finds the dialog as the newest shell over the parent and its widgets by creation order.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.teltavel.location.Config;
import com.teltavel.location.LocationRegistry;
import com.teltavel.location.define.LocationItem;

public class ItemEditDialogTest {

	@Test
	public void editsShowOnTheItemAsTheyAreMadeCancelRestoresItAndOkKeepsThem() {
		Shell shell = Swt.parent();
		// Each content line splits on '|' into columns; the two items differ so that the second
		// can be edited after the first is restored.
		Config map = Swt.map("Trail|0|0|3|255,0,0|1,2,3,4", "Path|0|0|2|0,0,255|5,6");
		try {
			Swt.mainView(shell);
			LocationItem item = map.getTableOrderItem(0);
			// The content is captured before opening, because the dialog changes the item while it
			// is still open.
			String original = item.getContent();

			new ItemEditDialog(shell, 0).open(item);
			Shell dialog = Swt.child(shell);
			Combo thickness = Swt.find(dialog, Combo.class).get(0);
			assertEquals("Trail", Swt.find(dialog, Text.class).get(0).getText());
			// The thickness combo opens on index 2 for this item; selecting index 4 and notifying
			// applies the change live.
			assertEquals(2, thickness.getSelectionIndex());
			thickness.select(4);
			Swt.select(thickness);
			// The content already differs before any button is pressed, which is what cancel must
			// undo.
			assertFalse(original.equals(item.getContent()));
			Swt.select(Swt.find(dialog, Button.class).get(1)); // cancel
			assertTrue(dialog.isDisposed());
			assertEquals(original, item.getContent());

			// an item once saved has its columns joined without their hidden separator: edit another
			item = map.getTableOrderItem(1);
			new ItemEditDialog(shell, 0).open(item);
			dialog = Swt.child(shell);
			Swt.find(dialog, Text.class).get(0).setText("Renamed");
			List<Button> buttons = Swt.find(dialog, Button.class);
			// The third button is OK; the renamed first field must then lead the item's content.
			Swt.select(buttons.get(2)); // ok
			assertTrue(dialog.isDisposed());
			assertTrue(item.getContent().startsWith("Renamed"));
		} finally {
			LocationRegistry.unregister(map);
			shell.dispose();
		}
	}
}
