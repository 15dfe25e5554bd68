/*
 * Runs ExpandBarDemo.main on a thread of its own, as SWT binds a display to the thread that makes
 * it, then inspects its window from the test thread through syncExec. The test finds the display,
 * reads the ExpandBar's item count and expanded states, closes the shell and expects main to
 * return without throwing.
 */
package com.teltavel.swtdemo;

import static org.junit.Assert.*;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class ExpandBarDemoTest {

    @Test
    public void mainOpensAWindowWithThreeExpandItemsAndEndsWhenItCloses() throws Exception {
        // One-element arrays carry results out of the lambdas; failure keeps anything main throws.
        final Throwable[] failure = new Throwable[1];
        Thread ui = new Thread(() -> {
            try {
                ExpandBarDemo.main(new String[0]);
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        ui.start();
        Display display = null;
        // Polls up to 10 seconds for main to create its display on the ui thread.
        for (int i = 0; i < 200 && display == null; i++) {
            Thread.sleep(50);
            display = Display.findDisplay(ui);
        }
        assertNotNull(display);
        // -1 means the window has not been found yet; it is also the poll loop's exit condition.
        final int[] items = { -1 };
        final boolean[] expanded = new boolean[3];
        for (int i = 0; i < 200 && items[0] < 0; i++) {
            Thread.sleep(50);
            final Display d = display;
            d.syncExec(() -> {
                for (Shell shell : d.getShells()) {
                    // Only a visible shell whose first child is an ExpandBar counts, so a window
                    // not yet built is skipped until a later poll.
                    if (shell.isVisible() && shell.getChildren()[0] instanceof ExpandBar) {
                        ExpandBar bar = (ExpandBar) shell.getChildren()[0];
                        items[0] = bar.getItemCount();
                        for (int k = 0; k < 3 && k < items[0]; k++) {
                            expanded[k] = bar.getItem(k).getExpanded();
                        }
                        // Closing the shell is what lets main's event loop end, so the join below
                        // can succeed.
                        shell.close();
                    }
                }
            });
        }
        // Waits at most 10 seconds; isAlive then shows whether main returned.
        ui.join(10000);
        assertFalse(ui.isAlive());
        assertNull(failure[0]);
        assertEquals(3, items[0]);
        assertFalse(expanded[0]);
        assertTrue(expanded[1]);
    }
}
