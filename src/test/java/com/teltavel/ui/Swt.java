/*
 * Shared helpers let tests open modal SWT dialogs, act on them from inside their own event loops,
 * and close native message boxes. Tests call later or MessageBoxes before the blocking open, find
 * widgets by type and creation order, and use child to reach the newest shell. Anything a helper
 * registers or schedules must be undone by the caller: maps unregistered, MessageBoxes stopped and
 * parents disposed.
 */
package com.teltavel.ui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/** Test support: drives SWT dialogs without blocking (the Display is shared and never disposed). */
final class Swt {

	private Swt() {
	}

	static Display display() {
		return Display.getDefault();
	}

	static Shell parent() {
		// The parent is never opened; it only gives dialogs a shell to attach to and be found
		// under.
		Shell shell = new Shell(display());
		shell.setBounds(0, 0, 800, 600);
		return shell;
	}

	/** The main view as the program sets it up: Explorer's display and the map canvas on the parent. */
	static com.teltavel.MapCanvas mainView(Shell parent) {
		// Explorer.display is static, so every test that builds the main view sets it anew.
		com.teltavel.Explorer.display = display();
		return new com.teltavel.MapCanvas(parent, SWT.NONE);
	}

	/**
	 * A searchable, editable location map as the map reader sets one up, registered, holding one item
	 * for each content line given (columns separated by '|').
	 */
	static com.teltavel.location.Config map(String... contents) {
		// The map is registered before it is returned, so callers must unregister it in finally to
		// keep later tests apart.
		com.teltavel.location.Config map = new com.teltavel.location.Config();
		map.setTitle("Test places");
		map.setShowScale(true); // searchable
		map.setShowTooltips(true); // editable
		map.setLatitudeColumn("'place'"); // the search text
		map.setLongitudeColumn("'Place'"); // the label text
		for (String content : contents)
			map.newItem(content);
		com.teltavel.location.LocationRegistry.register(map);
		return map;
	}

	/** Runs the action from inside the dialog's own event loop, shortly after it opens. */
	static void later(Runnable action) {
		// open blocks in a modal loop, so 300 ms gives it time to create its widgets before the
		// action runs inside that loop.
		display().timerExec(300, action);
	}

	/** Sends a selection to the widget, reaching the listener objects the dialog registered on it. */
	static void select(Widget widget) {
		// Programmatic changes such as select or setSelection send no events, so this event is
		// what makes the dialog's listeners react.
		widget.notifyListeners(SWT.Selection, new Event());
	}

	/** All controls of the given type below the root, in creation order. */
	static <T extends Control> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found;
	}

	/**
	 * The walk is depth-first in pre-order and includes the root itself, so a list index follows
	 * widget creation order.
	 */
	private static <T extends Control> void collect(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control))
			found.add(type.cast(control));
		if (control instanceof org.eclipse.swt.widgets.Composite)
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren())
				collect(child, type, found);
	}

	/** The newest shell opened over the parent. */
	static Shell child(Shell parent) {
		// The last shell in the list is the newest; with no child shell the empty array makes the
		// index throw.
		Shell[] shells = parent.getShells();
		return shells[shells.length - 1];
	}

	/**
	 * Answers the native message boxes shown while a dialog runs: records the last message
	 * and closes each box, so that its modal run ends. Call stop() when done.
	 */
	static final class MessageBoxes implements Runnable {
		/**
		 * Both fields are volatile because tests read them after the event loop has run the timer.
		 */
		volatile String message;
		volatile int count;
		private boolean stopped;

		MessageBoxes() {
			// The poll starts at once and runs every 200 ms inside whatever loop is running,
			// including a dialog's modal one.
			display().timerExec(200, this);
		}

		public void run() {
			// After stop the timer returns without re-arming, which ends the polling.
			if (stopped)
				return;
			try {
				// The modal dialog Display is running is reached through its private
				// getModalDialog, because a native message box gives no handle to tests.
				Method modal = Display.class.getDeclaredMethod("getModalDialog");
				modal.setAccessible(true);
				Dialog dialog = (Dialog) modal.invoke(display());
				if (dialog instanceof MessageBox) {
					message = ((MessageBox) dialog).getMessage();
					count++;
					Field handle = MessageBox.class.getDeclaredField("handle");
					handle.setAccessible(true);
					// The box is closed by emitting the GTK "close" signal on its native handle;
					// the name is null-terminated for the C call.
					Class<?> os = Class.forName("org.eclipse.swt.internal.gtk.OS");
					os.getMethod("g_signal_emit_by_name", long.class, byte[].class)
							.invoke(null, handle.getLong(dialog), "close\0".getBytes());
				}
			} catch (Exception e) {
				// Any reflection failure, for example on another SWT port, is rethrown and
				// surfaces from the event loop.
				throw new IllegalStateException(e);
			}
			display().timerExec(200, this);
		}

		void stop() {
			stopped = true;
		}
	}

	/** Runs the event loop until the condition holds or the time is up. */
	static void loopUntil(java.util.function.BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// When no event is pending, a 50 ms empty timer makes sleep wake up so that the
			// condition and the deadline are checked again.
			if (!display().readAndDispatch()) {
				display().timerExec(50, () -> { });
				display().sleep();
			}
		}
	}
}
