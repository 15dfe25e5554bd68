/*
 * On a mouse press, disposes the SplashDialog's shell and then the image it was given; SWT images
 * are operating-system resources that disposing a shell does not free.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;

class ImageDisposer extends MouseAdapter
{
  private final SplashDialog owner;
  private final Image image;

  ImageDisposer(SplashDialog dialog, Image image)
  {
    this.owner = dialog;
    this.image = image;
  }

  public void mouseDown(MouseEvent event) {
    this.owner.shell.dispose();
    this.image.dispose();
  }
}
