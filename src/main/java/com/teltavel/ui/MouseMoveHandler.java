/*
 * Passes every mouse move on its control straight to the owning area selection dialog's
 * onMouseMove.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

class MouseMoveHandler implements MouseMoveListener
{
	private final AreaSelectionDialog owner;

	MouseMoveHandler(AreaSelectionDialog owner)
	{
		this.owner = owner;
	}

	public void mouseMove(MouseEvent e)
    {
		owner.onMouseMove(e);
    }
}
