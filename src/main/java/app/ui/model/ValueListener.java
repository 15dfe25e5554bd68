/*
 * Callback interface that receives a ValueChangeEvent through its single method, valueChanged.
 */
package app.ui.model;

public interface ValueListener
{
	
	public void valueChanged(ValueChangeEvent event);
	
}
