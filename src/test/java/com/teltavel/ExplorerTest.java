/*
 * Runs the whole Explorer application on the test thread and drives it from inside its own event
 * loop. A daemon thread waits for Explorer.display, queues poll on the UI thread, and ends the
 * program if it runs past two minutes. poll reschedules itself until the main shell exists and
 * SettingsStore is initialized, closing any modal dialog along the way. It then checks the started
 * window, fires each menu and tool bar item's listener, and finally fires the close item. Results
 * come back through three fields that the test method reads once run() returns, and any failure is
 * rethrown there.
 */
package com.teltavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.teltavel.raytrace.MapView;
import com.teltavel.ui.CountSettingsDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.Test;

/**
 * Drives the real start, Explorer.run(): it makes the Display, so the test makes none before it (the
 * build runs each test class in its own JVM). The registration dialog opens, modal, before the main
 * window and is dismissed; then the menu and tool bar items are fired through the listeners that
 * Explorer registered on them, and the exit item closes the main window, which ends run().
 */
public class ExplorerTest {

	/**
	 * Volatile because the driver thread may write it while the test thread reads it after run()
	 * returns; the other two fields are only touched by poll on the UI thread, which is the test
	 * thread.
	 */
	private volatile Throwable failure;
	private boolean registrationShownBeforeMainWindow;
	private boolean checked;

	@Test
	public void startsThenEachMenuAndToolBarActionReachesItsTarget() throws Throwable {
		// A daemon thread, so a driver that is still sleeping cannot keep the JVM alive after the
		// test.
		Thread driver = new Thread(this::postPolling);
		driver.setDaemon(true);
		driver.start();
		// Blocks in the event loop until the main window is disposed.
		new Explorer().run();
		if (failure != null)
			throw failure;
		assertTrue("the registration dialog opened before the main window", registrationShownBeforeMainWindow);
		assertTrue(checked);
		assertTrue("exit closed the main window", Explorer.shell.isDisposed());
	}

	private void postPolling() {
		long deadline = System.currentTimeMillis() + 120000;
		// display is only assigned inside run(), so the driver waits for it.
		while (Explorer.display == null)
			sleep(20);
		Display display = Explorer.display;
		// asyncExec runs poll on the UI thread, since widgets must not be touched from this one.
		display.asyncExec(this::poll);
		while (!display.isDisposed() && System.currentTimeMillis() < deadline)
			sleep(200);
		if (!display.isDisposed()) { // a dialog the test did not expect holds the program: end it
			failure = new AssertionError("the program did not come to an end");
			// Disposing every shell lets run() leave its loop, so the stored failure can be
			// thrown.
			display.asyncExec(() -> { for (Shell s : display.getShells()) s.dispose(); });
		}
	}

	// Runs on the UI thread from within whichever event loop runs: the registration dialog's, then run()'s.
	private void poll() {
		Display display = Explorer.display;
		// Before the main shell exists, for instance while the registration dialog's loop runs,
		// retry in 100 ms.
		if (Explorer.shell == null) {
			display.timerExec(100, this::poll);
			return;
		}
		for (Shell s : display.getShells()) {
			// A visible application-modal shell other than the main one is taken as the
			// registration dialog; if the main window is still hidden when the dialog is found,
			// the dialog came first.
			if (s != Explorer.shell && s.isVisible() && (s.getStyle() & SWT.APPLICATION_MODAL) != 0) {
				registrationShownBeforeMainWindow |= !Explorer.shell.isVisible();
				s.close();
			}
		}
		// Actions are fired only once settings are loaded, so keep polling until then.
		if (!SettingsStore.isInitialized()) {
			display.timerExec(100, this::poll);
			return;
		}
		try {
			checkStart();
			checkWiring();
			checked = true;
			// The close listener's item exits the program, which disposes the main shell and ends
			// run().
			fire(one(CloseListener.class));
			assertTrue(Explorer.shell.isDisposed());
		} catch (Throwable t) {
			failure = t;
			// Closing the main window ends run(), so the test reports the failure instead of
			// waiting for the deadline.
			if (!Explorer.shell.isDisposed())
				Explorer.shell.close();
		}
	}

	private void checkStart() {
		assertTrue(Explorer.shell.isVisible());
		assertEquals(7, Explorer.shell.getMenuBar().getItemCount());
		assertTrue(Explorer.toolCoolBar.getItemCount() >= 8);
		// A non-null view shows the MapCanvas constructor completed.
		assertNotNull("the MapCanvas constructor got through", MapCanvas.getView(Explorer.mapView));
		assertNotNull(Explorer.sideView);
		assertNotNull(Explorer.getStatusLeft());
		for (Shell s : Explorer.display.getShells())
			assertTrue("only the main window is left open", s == Explorer.shell || !s.isVisible());
	}

	private void checkWiring() throws Exception {
		Explorer explorer = Explorer.instance;
		MapCanvas canvas = Explorer.mapView;
		MapView view = MapCanvas.getView(canvas);

		// zoom in and out, from the Tools menu and from the tool bar
		List<Item> zoomIn = items(ZoomInListener.class), zoomOut = items(ZoomOutListener.class);
		assertEquals(2, zoomIn.size());
		assertEquals(2, zoomOut.size());
		for (int i = 0; i < 2; i++) {
			// Each list holds the menu item first and the tool item second, in the order items()
			// finds them.
			double before = view.getZoom();
			fire(zoomIn.get(i));
			double afterIn = view.getZoom();
			assertNotEquals(before, afterIn, 0.0);
			fire(zoomOut.get(i));
			// Zoom out must move back from afterIn in the opposite direction: with before 1 and
			// afterIn 2, the result must be below 2.
			assertEquals(Math.signum(before - afterIn), Math.signum(view.getZoom() - afterIn), 0.0);
		}

		// the mode radios, from the Tools menu and from the tool bar
		Class<?>[] modeItems = {ModeZeroListener.class, ModeOneListener.class, ModeTwoListener.class};
		Class<?>[] modeTools = {SetIndexZeroListener.class, SetIndexOneListener.class, SetIndexTwoListener.class};
		// Worked: for mode 2 the menu radio sets 2, then the tool at (2+1)%3 = 0 sets 0; the loop
		// covers all three of each.
		for (int mode = 2; mode >= 0; mode--) {
			fire(select(one(modeItems[mode])));
			assertEquals(mode, canvas.getMode());
			fire(one(modeTools[(mode + 1) % 3]));
			assertEquals((mode + 1) % 3, canvas.getMode());
		}

		// F1, F2, F3: tool bar, status bar, tabs
		GridData coolBarData = (GridData) Explorer.toolCoolBar.getLayoutData();
		GridData statusBarData = (GridData) Explorer.getStatusLeft().getParent().getLayoutData();
		// check sets the selection before firing because the listener reads it; unchecking hides
		// the tool bar with a height of 0.
		fire(check(Explorer.getFileNewItem(explorer), false));
		assertEquals(0, coolBarData.heightHint);
		fire(check(Explorer.getFileNewItem(explorer), true));
		// -1 is SWT.DEFAULT, which gives back the natural height.
		assertEquals(-1, coolBarData.heightHint);
		fire(check(Explorer.getFileOpenItem(explorer), false));
		assertEquals(0, statusBarData.heightHint);
		fire(check(Explorer.getFileOpenItem(explorer), true));
		assertEquals(-1, statusBarData.heightHint);
		fire(check(Explorer.getFileSaveItem(explorer), false));
		// With the tabs hidden the split maximizes the map area; checking the item again gives
		// null, so both panes show.
		assertSame(Explorer.mapArea, Explorer.getSplitter().getMaximizedControl());
		fire(check(Explorer.getFileSaveItem(explorer), true));
		assertNull(Explorer.getSplitter().getMaximizedControl());

		// the layout radios turn and dock the split
		fire(select(Explorer.getRightToLeftDockedItem(explorer)));
		assertEquals(SWT.VERTICAL, Explorer.getSplitter().getOrientation());
		// Docking disables the sash, so the split cannot be dragged.
		assertFalse("docked", sashEnabled());
		fire(select(Explorer.getLeftToRightItem(explorer)));
		assertEquals(SWT.HORIZONTAL, Explorer.getSplitter().getOrientation());
		assertTrue("undocked", sashEnabled());

		// the blend: the Map menu's speed radios and the tool bar's select radios pick the layer
		Object renderer = canvas.layerList;
		fire(select(Explorer.getSpeedHighItem(explorer)));
		// The renderer's private field source, read by reflection, shows which layer is blended.
		assertSame(canvas.sliderLayer, field(renderer, "source"));
		assertEquals(CountSettingsDialog.getCount(), canvas.getLayerLevel());
		assertTrue(Explorer.getCountSettingsItem(explorer).getEnabled());
		fire(select(Explorer.getSpeedMediumItem(explorer)));
		assertSame(canvas.overlayLayer, field(renderer, "source"));
		assertFalse(Explorer.getCountSettingsItem(explorer).getEnabled());
		fire(select(Explorer.getSpeedLowItem(explorer)));
		assertSame(canvas.baseLayer, field(renderer, "source"));
		// The tool bar's select radios pick the same layers: the default one gives sliderLayer and
		// enables the count settings item again.
		fire(one(SelectModeDefaultListener.class));
		assertSame(canvas.sliderLayer, field(renderer, "source"));
		assertTrue(Explorer.getSelectDefaultTool(explorer).getSelection());
		assertTrue(Explorer.getCountSettingsItem(explorer).getEnabled());
		fire(one(SelectModeHundredListener.class));
		assertSame(canvas.overlayLayer, field(renderer, "source"));
		assertFalse(Explorer.getSelectDefaultTool(explorer).getSelection());

		// the grid button sets and clears the line flags
		fire(check(Explorer.getGridTool(explorer), true));
		// Every bit of the mask is set at once, and the huge flag menu item follows the button.
		assertEquals(0x8F0000, Explorer.menuFlags & 0x8F0000);
		assertTrue(Explorer.getFlagHugeItem(explorer).getSelection());
		fire(check(Explorer.getGridTool(explorer), false));
		assertEquals(0, Explorer.menuFlags & 0x8F0000);

		// the Tools menu's turns start an animation that its stop item ends; the tool bar repeats them
		Class<?>[] turns = {NavigateFirstListener.class, NavigateLastListener.class, NavigateNextListener.class,
				NavigatePreviousListener.class, RotateLeftListener.class, RotateRightListener.class,
				ResetViewListener.class, CenterViewListener.class};
		for (Class<?> turn : turns) {
			fire(one(turn));
			assertNotNull(turn.getSimpleName(), MapCanvas.getAnimation(canvas));
			// Navigate turns are stopped by the ShowStatusListener item, all other turns by the
			// FitToWindowListener item.
			fire(one(turn.getSimpleName().startsWith("Navigate") ? ShowStatusListener.class : FitToWindowListener.class));
			assertNull(MapCanvas.getAnimation(canvas));
		}
	}

	// The menu and tool bar items that carry a selection listener of the given class.
	private static List<Item> items(Class<?> listenerClass) {
		// Walks the whole menu bar, then every tool item in each cool item's tool bar, so menu
		// items come first in the list.
		List<Item> found = new ArrayList<>();
		collect(Explorer.shell.getMenuBar(), listenerClass, found);
		for (CoolItem coolItem : Explorer.toolCoolBar.getItems())
			for (ToolItem toolItem : ((ToolBar) coolItem.getControl()).getItems())
				if (carries(toolItem, listenerClass))
					found.add(toolItem);
		return found;
	}

	/**
	 * Recurses into cascades so that items in submenus are found too.
	 */
	private static void collect(Menu menu, Class<?> listenerClass, List<Item> found) {
		for (MenuItem item : menu.getItems()) {
			if (carries(item, listenerClass))
				found.add(item);
			if (item.getMenu() != null)
				collect(item.getMenu(), listenerClass, found);
		}
	}

	@SuppressWarnings("unchecked")
	private static boolean carries(Widget widget, Class<?> listenerClass) {
		// getTypedListeners filters the Selection listeners by class; any one match counts.
		return widget.getTypedListeners(SWT.Selection, (Class<EventListener>) listenerClass).findAny().isPresent();
	}

	private static boolean sashEnabled() {
		for (Control child : Explorer.getSplitter().getChildren())
			if (child instanceof Sash)
				return child.getEnabled();
		// The split must hold a sash, or docking cannot be judged at all.
		throw new AssertionError("the split has no sash");
	}

	private static Item one(Class<?> listenerClass) {
		List<Item> found = items(listenerClass);
		// Exactly one item may carry the listener; when it is not so, the message names the class.
		assertEquals(listenerClass.getSimpleName(), 1, found.size());
		return found.get(0);
	}

	// A radio item as a click leaves it: itself selected, its siblings not.
	private static Item select(Item item) {
		// Only menu items are passed here; a tool item would fail the cast.
		MenuItem menuItem = (MenuItem) item;
		// Firing a listener does not change selections, so the radio group is set by hand before
		// the event.
		for (MenuItem sibling : menuItem.getParent().getItems())
			if ((sibling.getStyle() & SWT.RADIO) != 0)
				sibling.setSelection(sibling == menuItem);
		return item;
	}

	private static Item check(Item item, boolean selected) {
		// MenuItem and ToolItem each declare their own setSelection, hence the two branches.
		if (item instanceof MenuItem menuItem)
			menuItem.setSelection(selected);
		else
			((ToolItem) item).setSelection(selected);
		return item;
	}

	private static void fire(Item item) {
		// A bare Event goes straight to the listeners with no real click, so the selection is
		// whatever select or check left.
		item.notifyListeners(SWT.Selection, new Event());
	}

	private static Object field(Object target, String name) throws Exception {
		// getDeclaredField looks only in the object's own class, not in its superclasses.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it; the wait itself just
			// ends early.
			Thread.currentThread().interrupt();
		}
	}
}
