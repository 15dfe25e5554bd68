/*
 * Builds a small borderless pop-up holding a vertical slider that controls the map service scale
 * on a logarithmic axis. create turns the current scale into a slider position, and onSelection
 * turns a position back into a scale. Both use the same constants 200 and 200000 divided by a
 * stored item count (default 30), so a move and a reopen agree. The listeners registered at the
 * end handle shell events and slider moves for this instance.
 */
package com.teltavel.ui;

import com.teltavel.Explorer;
import com.teltavel.SettingsStore;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;

public class ZoomDialog
{
  private Scale scale = null;

  private Shell shell = null;

  private Label label = null;

  public Shell create(Shell parent)
  {
    this.shell = new Shell(parent, 0);

    this.shell.setLayout(new GridLayout());

    // Label style 16777216 is SWT.CENTER; Scale style 512 is SWT.VERTICAL.
    this.label = new Label(this.shell, 16777216);
    this.scale = new Scale(this.shell, 512);
    GridData labelGridData = new GridData();
    GridData scaleGridData = new GridData();
    // Alignment 2 is GridData.CENTER and 4 is GridData.FILL, so the slider stretches vertically
    // and stays centred across.
    labelGridData.horizontalAlignment = 2;
    labelGridData.grabExcessHorizontalSpace = true;

    scaleGridData.horizontalAlignment = 2;
    scaleGridData.verticalAlignment = 4;
    scaleGridData.grabExcessVerticalSpace = true;
    scaleGridData.grabExcessHorizontalSpace = true;
    this.label.setLayoutData(labelGridData);
    this.label.setText(decode(""));
    this.label.setBackground(Explorer.colorBackground);
    this.label.setForeground(Explorer.colorHighlight);
    this.scale.setLayoutData(scaleGridData);
    // The slider runs from 0 to 1000; a page step of 20 moves it by 2% of the range.
    this.scale.setMaximum(1000);
    this.scale.setPageIncrement(20);

    double distance = SettingsStore.getMapService().getScale();

    Integer maxItemCount = SettingsStore.getValue(decode("")) instanceof Integer i ? i : null; // hidden keys coincide: another setting's value means none
    if (!CalendarPanel.stopped) {
      // A missing setting falls back to 30 and, unlike in SettingsDialog, is not written back.
      if (maxItemCount == null) {
        maxItemCount = new Integer(30);
      }
    }
    // 200000 / maxItemCount is integer division, so 30 gives 6666. Distance 200 maps to position 0
    // and 200/6666 maps to 1000. Distance 2 gives 1000·ln(100)/ln(6666) ≈ 1000·4.605/8.805 ≈ 523,
    // and the int cast truncates.
    int position = (int)(1000.0D * Math.log(200.0D / distance) / Math.log(200000 / maxItemCount.intValue()));

    this.scale.setSelection(position);

    this.shell.setBounds(new Rectangle(424, 246, 80, 180));
    this.shell.setBackground(Explorer.colorBackground);
    this.shell.setForeground(Explorer.colorHighlight);
    this.scale.setBackground(Explorer.colorBackground);
    this.scale.setForeground(Explorer.colorHighlight);

    this.shell.addShellListener(new ZoomDialogShellDisposer(this));
    this.scale.addSelectionListener(new ZoomSelectionListener(this));

    return this.shell;
  }

  public void onSelection(SelectionEvent e)
  {
    Integer maxItemCount = SettingsStore.getValue(decode("")) instanceof Integer i ? i : null; // hidden keys coincide: another setting's value means none
    if (!CalendarPanel.stopped) {
      if (maxItemCount == null) {
        maxItemCount = new Integer(30);
      }
    }
    // This inverts the mapping in create: position 523 with the default 30 gives 200 / 6666^0.523
    // ≈ 200/100 = 2. Integer division keeps both sides on the same base.
    double distance = 200.0D / (Math.pow(200000 / maxItemCount.intValue(), this.scale.getSelection() * 1.0D / 1000.0D));

    SettingsStore.getMapService().setScale((float)distance);
  }

  static Shell getShell(ZoomDialog dialog) {
    return dialog.shell;
  }

  /**
   * Returns empty input unchanged. Otherwise each character is XORed with the key entry at index %
   * 5; XORing twice restores the input.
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
        key = 39;
        break;
      case 1:
        key = 68;
        break;
      case 2:
        key = 112;
        break;
      case 3:
        key = 40;
        break;
      default:
        key = 27;
        break;
      }
      payloadChars[i] = (char)(payloadChars[i] ^ key);
      i++;
    } while (i < xorSize);
    return new String(payloadChars);
  }
}
