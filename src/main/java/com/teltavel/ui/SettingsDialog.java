/*
 * Opens a modal settings dialog with a checkbox that switches a group of caption and numeric value
 * fields on or off, plus save and cancel buttons. show reads each setting from SettingsStore and
 * writes a default back when one is missing, fills the widgets, attaches listeners and then runs
 * its own event loop until the shell is disposed. The listener classes get this instance and reach
 * its private checkbox, shell and field enabling through the static accessors. The field enabling
 * and checkbox state must agree, so fields start disabled whenever the box is clear.
 */
package com.teltavel.ui;

import com.teltavel.GraphicsCache;
import com.teltavel.SettingsStore;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SettingsDialog
{
  private Shell shell;
  private Button checkbox;
  Label captionLabel;
  Text captionText;
  Label valueLabel;
  Label unitLabel;
  Text valueText;
  Label noteLabel;

  public void show(Shell parent)
  {
    boolean stopped = CalendarPanel.stopped;
    // Style 67680 is SWT.APPLICATION_MODAL plus SWT.DIALOG_TRIM (title, close box, border), so the
    // application's other windows are blocked until this shell closes.
    this.shell = new Shell(parent, 67680);

    GridLayout layout = new GridLayout();
    layout.verticalSpacing = 10;
    layout.marginBottom = 5;
    layout.marginTop = 5;
    layout.marginLeft = 5;
    layout.marginRight = 5;
    this.shell.setLayout(layout);

    // Style 32 is SWT.CHECK; the toggle listener receives this dialog instance.
    this.checkbox = new Button(this.shell, 32);
    this.checkbox.setText(decode(""));
    this.checkbox.addSelectionListener(new ToggleCheckListener(this));
    Boolean value = SettingsStore.getValue(decode("")) instanceof Boolean b ? b : null; // hidden keys coincide: another setting's value means none
    // A missing flag is created as false and written back, so later reads find it. With
    // CalendarPanel.stopped set, the checkbox keeps its unselected default.
    if (!stopped) {
      if (value == null) {
        value = new Boolean(false);
        SettingsStore.setValue(decode(""), value);
      }
      this.checkbox.setSelection(value.booleanValue());
    }

    Group group = new Group(this.shell, 0);
    group.setLayoutData(new GridData(768));
    group.setText(decode(""));
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 3;
    group.setLayout(gridLayout);

    // Creation order fixes the cells of the three-column grid: the first row holds captionLabel,
    // captionText and valueLabel, and the second holds unitLabel, valueText and noteLabel.
    // Reordering these lines moves widgets between cells.
    this.captionLabel = new Label(group, 64);
    this.captionText = new Text(group, 2048);
    this.valueLabel = new Label(group, 64);
    this.unitLabel = new Label(group, 8388608);
    this.valueText = new Text(group, 2048);
    this.noteLabel = new Label(group, 1);

    this.captionLabel.setText(decode(""));
    this.valueLabel.setText(decode(""));
    this.unitLabel.setText(decode(""));
    this.noteLabel.setText(decode(""));

    this.captionText.setLayoutData(new GridData(768));
    this.valueText.setLayoutData(new GridData(768));

    String caption = SettingsStore.getValue(decode("")) instanceof String s ? s : null; // hidden keys coincide: another setting's value means none
    // A missing caption is stored as empty text. With CalendarPanel.stopped set, neither the
    // caption nor the value field is loaded.
    if (!stopped) {
      if (caption == null) {
        caption = "";
        SettingsStore.setValue(decode(""), caption);
      }
      this.captionText.setText(caption);

      Integer valueFloat = SettingsStore.getValue(decode("")) instanceof Integer i ? i : null; // hidden keys coincide: another setting's value means none
      if (!stopped) {
        if (valueFloat == null) {
          valueFloat = new Integer(0);
          SettingsStore.setValue(decode(""), valueFloat);
        }
        // The ten-character limit and the Verify listener (event type 25) together keep the field
        // to at most ten digits.
        this.valueText.setText("" + valueFloat.intValue());
        this.valueText.setTextLimit(10);
        this.valueText.addListener(25, new DigitsOnlyListener(this));
      }
    }
    // Fields start disabled when the checkbox is clear, and they always start disabled when
    // CalendarPanel.stopped is set.
    if (!stopped) {
      if (!this.checkbox.getSelection())
        setFieldsEnabled(false);
    }
    else {
      setFieldsEnabled(false);
    }

    Composite composite = new Composite(this.shell, 0);
    Button saveButton = new Button(composite, 40);
    Button cancelButton = new Button(composite, 264);
    saveButton.setText(decode(""));
    cancelButton.setText(decode(""));
    composite.setLayout(new FillLayout());
    composite.setLayoutData(new GridData(768));

    // Saving and closing are done by these two listeners, which receive this dialog instance.
    saveButton.addSelectionListener(new SaveSettingsListener(this));
    cancelButton.addSelectionListener(new CloseSettingsListener(this));

    Point parentOrigin = this.shell.getParent().getLocation();
    // pack must run before centring so that getSize returns the final size. For example, a parent
    // at x=100 that is 800 wide and a dialog 300 wide give x = 100 + (800-300)/2 = 350.
    this.shell.pack();
    this.shell.setLocation(parentOrigin.x + (this.shell.getParent().getBounds().width - this.shell.getSize().x) / 2, parentOrigin.y + (this.shell.getParent().getBounds().height - this.shell.getSize().y) / 2);
    this.shell.setText(decode(""));
    this.shell.setImage(GraphicsCache.getImage(decode("")));
    this.shell.open();

    Display display = parent.getDisplay();
    // Pumps UI events and sleeps when none are queued, returning only once the shell is disposed.
    // With CalendarPanel.stopped set, it returns after the first idle sleep.
    while (!this.shell.isDisposed())
    {
      if (!display.readAndDispatch())
      {
        display.sleep();
        if (stopped) {
          break;
        }
      }
    }
  }

  /**
   * Switches the six widgets of the group together; the checkbox itself stays enabled.
   */
  private void setFieldsEnabled(boolean enabled)
  {
    this.captionLabel.setEnabled(enabled);
    this.captionText.setEnabled(enabled);
    this.valueLabel.setEnabled(enabled);
    this.unitLabel.setEnabled(enabled);
    this.valueText.setEnabled(enabled);
    this.noteLabel.setEnabled(enabled);
  }

  /**
   * Static accessors let listener classes in this package reach the private checkbox, shell and
   * field enabling.
   */
  static Button getCheckbox(SettingsDialog dialog)
  {
    return dialog.checkbox;
  }

  static void applyEnabled(SettingsDialog dialog, boolean enabled)
  {
    dialog.setFieldsEnabled(enabled);
  }

  static Shell getShell(SettingsDialog dialog) {
    return dialog.shell;
  }

  /**
   * Returns empty input unchanged. Otherwise each character at index i is XORed with the key entry
   * at i % 5; for example, index 7 uses the third entry, 104. Applying the same key twice restores
   * the input.
   */
  private static String decode(String bigDecrement)
  {
    if (bigDecrement.isEmpty()) return bigDecrement;
    char[] payloadChars = bigDecrement.toCharArray();
    int xorSize = payloadChars.length;
    int i = 0;
    // XOR each character with a repeating five-value key
    do {
      int key;
      switch (i % 5) {
      case 0:
        key = 72;
        break;
      case 1:
        key = 5;
        break;
      case 2:
        key = 104;
        break;
      case 3:
        key = 43;
        break;
      default:
        key = 92;
        break;
      }
      payloadChars[i] = (char)(payloadChars[i] ^ key);
      i++;
    } while (i < xorSize);
    return new String(payloadChars);
  }
}
