/*
 * Paints the print preview: a frame for the page, fitted into the largest square of the canvas,
 * and the preview image scaled into the area given by the offset and size fields.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class PrintPreviewPainter implements PaintListener
{
  private final PrintPreviewDialog dialog;
  
  PrintPreviewPainter(PrintPreviewDialog previewPanel) { dialog = previewPanel; }
  
  public void paintControl(PaintEvent e) {
    boolean stopped = CalendarPanel.stopped;
    int wc = dialog.previewCanvas.getBounds().width;
    int hc = dialog.previewCanvas.getBounds().height;
    // Side of the square the page is fitted into; for example, 300 for a 400 × 300 canvas.
    int d1 = Math.min(wc, hc);
    int wb;
    int hb;
    // Fit the page into the square part of the canvas, keeping its aspect ratio
    if (!stopped) {
      // A wider page takes the full side: a 200 × 100 page in that square becomes 300 × 150, with
      // offsets 0 and 75.
      if (dialog.scaledWidth >= dialog.scaledHeight) {
        wb = d1;
        hb = wb * dialog.scaledHeight / dialog.scaledWidth;
      } else {
        hb = d1;
        wb = hb * dialog.scaledWidth / dialog.scaledHeight;
      }
    } else {
      hb = dialog.scaledWidth;
      wb = hb * dialog.scaledWidth / dialog.scaledHeight;
    }
    int offsetX = (d1 - wb) / 2;
    int offsetY = (d1 - hb) / 2;
    

    e.gc.setForeground(e.display.getSystemColor(2));
    e.gc.setLineStyle(3);
    e.gc.drawRectangle(offsetX, offsetY, wb - 1, hb - 1);
    // Clipped to the inside of the frame, so the image cannot paint over it.
    e.gc.setClipping(offsetX + 1, offsetY + 1, wb - 2, hb - 2);
    
    int localX = dialog.xOffsetField.getPixels();
    int localY = dialog.yOffsetField.getPixels();
    int localWidth = dialog.horizontalField.getPixels();
    int localHeight = dialog.verticalField.getPixels();
    
    // Field pixels are scaled from page units to preview units, multiplying before dividing; for
    // example, 40 × 300 / 200 = 60. scaledWidth and scaledHeight must not be zero.
    offsetX += localX * wb / dialog.scaledWidth;
    offsetY += localY * hb / dialog.scaledHeight;
    localWidth = localWidth * wb / dialog.scaledWidth;
    localHeight = localHeight * hb / dialog.scaledHeight;
    
    e.gc.drawImage(dialog.previewImage, 0, 0, dialog.previewImage
      .getBounds().width, dialog.previewImage
      .getBounds().height, offsetX, offsetY, localWidth, localHeight);
    

    // Clipping is reset to the client area, so later painting is not cut to the page.
    e.gc.setClipping(dialog.previewCanvas.getClientArea());
  }
}
