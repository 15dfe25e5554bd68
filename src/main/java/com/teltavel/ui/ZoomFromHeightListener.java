/*
 * When the preview height field changes, derives the zoom factor from it, shows that factor as a
 * percentage, sets the width field to the same factor, and re-centres the image.
 */
package com.teltavel.ui;

class ZoomFromHeightListener
  implements IntValueListener
{
  private final PrintPreviewDialog owner;

  ZoomFromHeightListener(PrintPreviewDialog dialog)
  {
    this.owner = dialog;
  }

  public void onValueChanged(int value)
  {
    boolean stopped = CalendarPanel.stopped;
    double pf = 1.0D * this.owner.verticalField.getPixels() / this.owner.previewImage.getBounds().height;
    this.owner.updatingPercent = true;
    // updatingPercent is raised around setText so ZoomTextModifier ignores the Modify event this
    // write sends. For example, an image 300 high with 150 pixels gives "50.0%".
    this.owner.percentText.setText(pf * 100.0D + "%");
    if (!stopped) {
      this.owner.updatingPercent = false;

      if (pf > 0.0D) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, width 400 at
        // 0.5 gives (int)(200.5) = 200. Factors of zero or below subtract 0.5 instead, so the
        // truncation still rounds.
        this.owner.horizontalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().width * pf + 0.5D));
        if (stopped)
          this.owner.horizontalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().width * pf - 0.5D));
      }
      else {
        this.owner.horizontalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().width * pf - 0.5D));
      }
    }
    else {
      this.owner.horizontalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().width * pf - 0.5D));
    }

    this.owner.centerImage();
  }
}
