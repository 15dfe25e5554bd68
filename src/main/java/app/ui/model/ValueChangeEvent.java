/*
 * PropertyChangeEvent subtype with the same four-argument constructor, passed to
 * ValueListener.valueChanged.
 */
package app.ui.model;

import java.beans.PropertyChangeEvent;

public class ValueChangeEvent extends PropertyChangeEvent
{
	
	public ValueChangeEvent(Object source,String property,Object oldValue,Object newValue)
	{
		super(source,property,oldValue,newValue);
	}
	
}
