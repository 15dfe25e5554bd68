/*
 * Runs the map search dialog over a registered map of three places. In one case a row is selected
 * and the first button returns a point; with no row selected the first button is refused and the
 * second returns null. The helper sets up and tears down the map, message boxes and parent for
 * each call, and hands back what it saw for the tests to assert.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

import com.teltavel.location.Config;
import com.teltavel.location.LocationRegistry;

public class MapSearchDialogTest {

	/** Opens the search over a map of three places, selects the row given (-1: none) and presses the button given. */
	private static Object[] pick(int row, int button) {
		Shell shell = Swt.parent();
		// Each one-column line gives one searchable item, so the result table should list three
		// rows.
		Config map = Swt.map("a|1", "b|2", "c|3");
		Swt.MessageBoxes boxes = new Swt.MessageBoxes();
		try {
			Swt.mainView(shell);
			// The dialog keeps the map choice in static state, so it is set before construction to
			// the last entry of the registry's maps.
			MapSearchDialog.setSelectedIndex(LocationRegistry.getMaps().length - 1);
			MapSearchDialog dialog = new MapSearchDialog(shell, 0);
			// Slot 0 holds the row count, slot 1 the message box count and slot 2 what open
			// returned.
			Object[] seen = new Object[3];
			Swt.later(() -> {
				Table table = MapSearchDialog.getResultTable(dialog);
				seen[0] = table.getItemCount();
				List<Button> buttons = Swt.find(MapSearchDialog.getShell(dialog), Button.class);
				if (row < 0) {
					Swt.select(buttons.get(0)); // nothing chosen: refused
					seen[1] = boxes.count;
				} else {
					table.select(row);
					// table.select does not fire events, so the selection listener is notified by
					// hand to make the dialog take the row.
					table.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
				}
				Swt.select(buttons.get(button));
			});
			seen[2] = dialog.open();
			if (seen[2] != null)
				assertEquals(map.getTableOrderItem(row), dialog.selectedItem);
			return seen;
		} finally {
			boxes.stop();
			LocationRegistry.unregister(map);
			shell.dispose();
		}
	}

	@Test
	public void aChosenPlaceGivesItsPoint() {
		// Row 1 with button 0 picks the second place and must yield a point.
		Object[] seen = pick(1, 0);
		assertEquals(3, seen[0]);
		assertNotNull(seen[2]);
	}

	@Test
	public void withoutAChoiceTheFirstButtonIsRefusedAndTheSecondGivesNoPoint() {
		// Row -1 skips the selection, so seen[1] counts the refusal message and button 1 then
		// closes without a point.
		Object[] seen = pick(-1, 1);
		assertEquals(1, seen[1]);
		assertNull(seen[2]);
	}
}
