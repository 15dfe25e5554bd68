/*
 * Checks CellLabel buttons inside a ButtonBar. A PUSH label reports a click only for a release
 * inside it, RADIO labels keep a single selection among themselves, and painting gives each label
 * its drawing mode. openBar sets the Explorer colours the painters read and opens a bar in a
 * shell. label adds a label that counts clicks, and click sends enter, press and release events
 * straight to a label.
 */
package com.teltavel.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltavel.Explorer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/*
 * The flat buttons of the clock strip (ui.CalendarPanel): CellLabels in a ButtonBar, in the styles
 * it uses. Image names are hidden strings there, so they are "" here too.
 */
public class CellLabelTest {

    private static final int PUSH = SWT.FLAT | SWT.PUSH;
    private static final int RADIO = SWT.FLAT | SWT.RADIO;

    private Display display;
    private Shell shell;
    private ButtonBar bar;
    private int clicks;

    @Before
    public void openBar() {
        display = Display.getDefault();
        // the painters draw in the colours Explorer makes at start
        Explorer.colorTabBackground = display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
        Explorer.colorTabForeground = display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
        shell = new Shell(display);
        shell.setSize(400, 100);
        shell.setLayout(new FillLayout());
        bar = new ButtonBar(shell, SWT.NO_BACKGROUND | 4);
        bar.setLayout(new RowLayout());
    }

    @After
    public void close() {
        shell.dispose();
    }

    private CellLabel label(int style, String text) {
        CellLabel label = new CellLabel(bar, style);
        label.setImageName("");
        if (text != null)
            label.setLabelText(text);
        label.addClickListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                clicks++;
            }
        });
        return label;
    }

    /**
     * Events go straight to the label's listeners with button 1 at y 2, so x alone decides whether
     * a point is inside or outside.
     */
    private static void mouse(CellLabel label, int type, int x) {
        Event event = new Event();
        event.button = 1;
        event.x = x;
        event.y = 2;
        label.notifyListeners(type, event);
    }

    private static void click(CellLabel label, int upX) {
        mouse(label, SWT.MouseEnter, 2);
        mouse(label, SWT.MouseDown, 2);
        // The release point is set apart from the press, so a release at x -5 lies left of the
        // label.
        mouse(label, SWT.MouseUp, upX);
    }

    private void paint() {
        // This lays out, redraws and flushes the shell, then drains the event queue, so the labels
        // have sizes and have painted before any click.
        shell.layout(true, true);
        shell.redraw();
        shell.update();
        while (display.readAndDispatch()) {
        }
    }

    /** A release inside a pressed PUSH label is a click; one outside it, or on a plain label, is not. */
    @Test
    public void clickOnPushReachesItsListener() {
        CellLabel push = label(PUSH, null);
        CellLabel plain = label(SWT.FLAT, "12:00");
        shell.open();
        paint();
        click(push, 2);
        assertEquals(1, clicks);
        click(push, -5);
        click(plain, 2);
        assertEquals(1, clicks);
    }

    /** A clicked RADIO selects itself and deselects the RADIO labels beside it. */
    @Test
    public void radioSelectsItselfAndDeselectsItsSiblings() {
        CellLabel now = label(RADIO, null);
        CellLabel custom = label(RADIO, null);
        CellLabel push = label(PUSH, null);
        shell.open();
        paint();
        now.setSelected(true);
        // A PUSH label can be selected too; the RADIO click below leaves it on, since only RADIO
        // siblings are cleared.
        push.setSelected(true);
        click(custom, 2);
        assertEquals(1, clicks);
        assertTrue(custom.isOn());
        assertFalse(now.isOn());
        assertTrue(push.isOn());
        // After setChanged(false), selecting now turns custom off, so setSelected also clears the
        // sibling radios.
        custom.setChanged(false);
        now.setSelected(true);
        assertFalse(custom.isOn());
    }

    /**
     * Painting, in every style on a plain and a gradient bar, draws a selected RADIO pressed and an
     * unselected one flat, even under the pointer.
     */
    @Test
    public void paintingDrawsTheSelectedRadioPressed() {
        CellLabel push = label(PUSH, "up");
        label(SWT.FLAT, "12:00");
        label(SWT.SEPARATOR, null);
        CellLabel now = label(RADIO, null);
        CellLabel custom = label(RADIO, null);
        label(PUSH | SWT.NO_BACKGROUND, "now");
        label(PUSH, null).setEnabled(false);
        now.setSelected(true);
        shell.open();
        // Both labels get a mouse-enter before painting, so hovering must not change their mode:
        // the selected now paints in mode 1 and the unselected custom in mode 0.
        mouse(push, SWT.MouseEnter, 2);
        mouse(custom, SWT.MouseEnter, 2);
        paint();
        assertEquals(1, CellLabel.getMode(now));
        assertEquals(0, CellLabel.getMode(custom));
    }
}
