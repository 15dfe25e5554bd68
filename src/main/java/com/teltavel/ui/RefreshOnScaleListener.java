/*
 * Re-centres the PrintPreviewDialog image whenever the watched integer changes; the new value
 * itself is ignored.
 */
package com.teltavel.ui;

class RefreshOnScaleListener
  implements IntValueListener
{
  private final PrintPreviewDialog owner;

  RefreshOnScaleListener(PrintPreviewDialog dialog)
  {
    this.owner = dialog;
  }

  public void onValueChanged(int value)
  {
    this.owner.centerImage();
  }
}
