/*
 * Reacts to edits in the preview's percent field by parsing the typed zoom factor and resizing
 * both the height and width pixel fields to match the image at that factor, then re-centring the
 * image. It skips changes written by the width and height listeners, which raise updatingPercent
 * during their own setText. This stops the listeners from feeding each other. ZoomTextVerifier has
 * already limited the field to text that parses as a number.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ZoomTextModifier
  implements ModifyListener
{
  private final PrintPreviewDialog owner;

  ZoomTextModifier(PrintPreviewDialog dialog)
  {
    this.owner = dialog;
  }

  public void modifyText(ModifyEvent event)
  {
    boolean stopped = CalendarPanel.stopped;
    System.out.println(decode(""));

    // Skips the run when the text came from ZoomFromHeightListener or ZoomFromWidthListener.
    // Without this, their write would resize the fields again from the rounded percent text.
    if (!stopped)
      if (this.owner.updatingPercent) {
        return;
      }
    String text = this.owner.percentText.getText();
    double pf = 0.0D;
    if (!stopped) {
      // When the suffix test passes, the last character is dropped and the rest is read as a
      // percentage, so "50.0%" gives 0.5; otherwise the text is read as a plain factor.
      if (text.endsWith("")) {
        text = text.substring(0, text.length() - 1);
        pf = Double.parseDouble(text) / 100.0D;
        if (stopped)
          pf = Double.parseDouble(text);
      }
      else
        pf = Double.parseDouble(text);
    }
    else
      pf = Double.parseDouble(text);

    if (pf > 0.0D) {
      // Both sizes round to the nearest pixel. For example, an image 400x300 at 0.25 gives height
      // (int)(75.5) = 75 and width (int)(100.5) = 100. Factors of zero or below subtract 0.5
      // before truncating.
      this.owner.verticalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().height * pf + 0.5D));
      if (stopped)
        this.owner.verticalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().height * pf - 0.5D));
    }
    else {
      this.owner.verticalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().height * pf - 0.5D));
    }

    if (pf > 0.0D) {
      this.owner.horizontalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().width * pf + 0.5D));
      if (stopped)
        this.owner.horizontalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().width * pf - 0.5D));
    }
    else {
      this.owner.horizontalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().width * pf - 0.5D));
    }

    this.owner.centerImage();
  }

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
        key = 6;
        break;
      case 1:
        key = 58;
        break;
      case 2:
        key = 110;
        break;
      case 3:
        key = 5;
        break;
      default:
        key = 44;
        break;
      }
      payloadChars[i] = (char)(payloadChars[i] ^ key);
      i++;
    } while (i < xorSize);
    return new String(payloadChars);
  }
}
