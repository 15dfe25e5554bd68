/*
 * Recenters the print preview image whenever the watched integer value changes.
 */
package com.teltavel.ui;

class PreviewIndexListener implements IntValueListener
{
  private final PrintPreviewDialog dialog;
  
  PreviewIndexListener(PrintPreviewDialog previewPanel)
  {
    dialog = previewPanel;
  }
  
  /**
   * The new value is ignored; any change just triggers centerImage.
   */
  public void onValueChanged(int value) {
    dialog.centerImage();
  }
}
