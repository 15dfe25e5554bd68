/*
 * Vetoes edits to the value field whose resulting text would not parse as a double, unless the
 * panel is updating.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

class NumericVerifyListener implements VerifyListener
{
	private final UnitConversionPanel owner;

	NumericVerifyListener(UnitConversionPanel owner)
	{
		this.owner = owner;
	}

	public void verifyText(VerifyEvent event)
    {
		if (owner.updating) return;

        try
        {
	        String string = owner.valueText.getText();
	        
	        String first;
	        String concat;

	        if (string == null) return;
	        first = string.substring(0, event.start);
	        
	        // Splices event.text over the range start to end to get the text as it would read
	        // after the edit; any exception, from parsing or indexing, sets doit to false.
	        concat =
				first
				+ event.text
				+ string.substring(event.end);
	
			Double.parseDouble(concat);
        } catch (Exception e)
        {
            event.doit = false;
        }
    }
}
