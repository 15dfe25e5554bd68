package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.teltavel.GeoUtil;
import com.teltavel.SettingsStore;
import com.teltavel.location.Config;
import com.teltavel.location.LocationRegistry;
import com.teltavel.location.define.LocationItem;

public class IconLocationEditDialogTest {

	@Test
	public void thePaletteSetsTheIconOkSavesAndCancelDropsANewItem() {
		Shell shell = Swt.parent();
		Config map = Swt.map("Spot", "Other");
		try {
			Swt.mainView(shell);
			SettingsStore.setZoomLevel(0);

			LocationItem item = map.getTableOrderItem(0);
			new IconLocationEditDialog(shell, 0).openItem(item, true);
			Shell dialog = Swt.child(shell);
			List<Button> buttons = Swt.find(dialog, Button.class); // icon, ok, cancel, pick on a map
			Swt.select(buttons.get(0));
			Shell palette = Swt.child(dialog);
			Event up = new Event();
			up.button = 1;
			up.x = 60;
			up.y = 30; // third icon of the second row of eight
			((Composite) palette.getChildren()[0]).notifyListeners(SWT.MouseUp, up);
			assertTrue(palette.isDisposed());
			assertEquals(10, PaletteWindow.getSelectedIndex());
			assertTrue(item.getContent(), item.getContent().startsWith("Spot") && item.getContent().endsWith("10"));

			Swt.find(dialog, CoordinateInputPanel.class).get(0).setPoint(45f, 7f);
			Swt.select(buttons.get(1));
			assertTrue(dialog.isDisposed());
			assertTrue(item.getContent(), item.getContent().startsWith("Spot") && item.getContent().contains("45.0") && item.getContent().contains("7.0"));

			new IconLocationEditDialog(shell, 0).openItem(map.getTableOrderItem(1), true);
			Swt.select(Swt.find(Swt.child(shell), Button.class).get(2));
			assertEquals(1, map.getSize());
		} finally {
			LocationRegistry.unregister(map);
			shell.dispose();
		}
	}

	/** The description's marks are replaced wherever they stand, at its start too. */
	@Test
	public void descriptionMarksAreReplacedFromTheStart() {
		assertEquals("x-b-x", GeoUtil.replaceAll("a-b-a", "a", "x"));
	}
}
