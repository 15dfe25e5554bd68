/*
 * Converts the typed value from the selected unit to whole pixels, stores it on the panel and
 * notifies each listener in list order.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class UnitConversionListener implements ModifyListener
{
	private final UnitConversionPanel owner;

	UnitConversionListener(UnitConversionPanel owner)
	{
		this.owner = owner;
	}

	public void modifyText(ModifyEvent e)
    {
		if (owner.pixelsChanging) return;

		double value;

		value = Double.parseDouble(owner.valueText.getText());
		// Index 0 multiplies by dpi and index 1 divides by 2.54 first, while others leave the
		// value unchanged: 2.54 at 96 dpi with index 1 gives 96.
		switch (owner.unitCombo.getSelectionIndex())
		{
			case 0:
				value = value * owner.dpi;
				break;
			case 1:
				value = value / 2.54 * owner.dpi;
				break;
			case 2:
				break;
			default: break;
		}

		// round half away from zero
		if (value >= 0)
		{
			owner.pixels = (int) (value + 0.5);
		}
		else
		{
			// Rounds away from zero: −2.5 becomes −3.
			owner.pixels = (int) (value - 0.5);
		}

		for (int i = 0; i < owner.listeners.size(); i++)
		{
			((IntValueListener) owner.listeners.get(i)).onValueChanged(owner.pixels);
		}
    }
}
