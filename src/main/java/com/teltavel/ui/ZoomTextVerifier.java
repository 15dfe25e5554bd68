/*
 * Vetoes any edit to the preview's percent field whose result, after one trailing '%' is removed,
 * would not parse as a double.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

class ZoomTextVerifier
  implements VerifyListener
{
  private final PrintPreviewDialog owner;

  ZoomTextVerifier(PrintPreviewDialog dialog)
  {
    this.owner = dialog;
  }

  public void verifyText(VerifyEvent event)
  {
    boolean stopped = CalendarPanel.stopped;
    try
    {
      String text = this.owner.percentText.getText();
      String value = text;
      if (!stopped) {
        if (value == null) {
          return;
        }
        // Builds the text as it would be after the edit: the part before event.start, then the
        // inserted text, then the part from event.end. For example, typing 'x' at position 2 of
        // "50%" gives "50x", which fails to parse, so doit is cleared.
        value = text.substring(0, event.start);
      }
      value = value + event.text;
      value = value + text.substring(event.end);
      if (!stopped) {
        if (value.endsWith("%")) {
          value = value.substring(0, value.length() - 1);
        }
      }
      Double.parseDouble(value);
      return;
    }
    catch (Exception ex)
    {
      event.doit = false; }
  }
}
