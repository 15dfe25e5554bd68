package com.teltavel.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The split between the map and the tabs, built as Explorer builds it and turned by its direction menu. */
public class SplitPaneTest {

    private static List<Sash> sashes(SplitPane pane) {
        List<Sash> sashes = new ArrayList<>();
        for (Control child : pane.getChildren())
            if (child instanceof Sash)
                sashes.add((Sash) child);
        return sashes;
    }

    @Test
    public void docksAndUndocks() {
        Shell shell = new Shell(Display.getDefault());
        try {
            SplitPane pane = new SplitPane(shell, SWT.HORIZONTAL);
            pane.SASH_WIDTH = 1;
            new Composite(pane, SWT.NONE);
            new Composite(pane, SWT.NONE);
            pane.setWeights(new int[] {75, 25});
            pane.setBounds(0, 0, 400, 200);
            assertEquals(1, sashes(pane).size());
            assertTrue(sashes(pane).get(0).getEnabled());
            // the order of the direction menu's listeners: dock, then turn
            pane.setDocked(true);
            pane.setOrientation(SWT.VERTICAL);
            assertEquals(SWT.VERTICAL, pane.getOrientation());
            assertEquals(1, sashes(pane).size());
            assertFalse(sashes(pane).get(0).getEnabled());
            pane.setDocked(false);
            pane.setOrientation(SWT.HORIZONTAL);
            assertTrue(sashes(pane).get(0).getEnabled());
        } finally {
            shell.dispose();
        }
    }
}
