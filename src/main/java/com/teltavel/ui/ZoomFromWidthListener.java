/*
 * When the preview width field changes, derives the zoom factor from it, shows that factor as a
 * percentage, sets the height field to the same factor, and re-centres the image.
 */
package com.teltavel.ui;

class ZoomFromWidthListener
  implements IntValueListener
{
  private final PrintPreviewDialog owner;

  ZoomFromWidthListener(PrintPreviewDialog dialog)
  {
    this.owner = dialog;
  }

  public void onValueChanged(int value)
  {
    boolean stopped = CalendarPanel.stopped;
    double pf = 1.0D * this.owner.horizontalField.getPixels() / this.owner.previewImage.getBounds().width;
    this.owner.updatingPercent = true;
    // updatingPercent is raised around setText so ZoomTextModifier ignores the Modify event this
    // write sends. For example, an image 400 wide with 100 pixels gives "25.0%".
    this.owner.percentText.setText(pf * 100.0D + "%");
    if (!stopped) {
      this.owner.updatingPercent = false;

      if (pf > 0.0D) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, height 300 at
        // 0.25 gives (int)(75.5) = 75. Factors of zero or below subtract 0.5 instead, so the
        // truncation still rounds.
        this.owner.verticalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().height * pf + 0.5D));
        if (stopped)
          this.owner.verticalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().height * pf - 0.5D));
      }
      else {
        this.owner.verticalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().height * pf - 0.5D));
      }
    }
    else {
      this.owner.verticalField.setPixels((int)(1.0D * this.owner.previewImage.getBounds().height * pf - 0.5D));
    }

    this.owner.centerImage();
  }
}
