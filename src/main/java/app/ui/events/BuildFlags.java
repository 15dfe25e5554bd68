/*
 * Three overloads let a source fire an event by name alone, or with one or two ints.
 */
package app.ui.events;

/**
 * Listener for the named events a document fires, with none, one or two integer parameters.
 */
public interface BuildFlags
{

	public void eventOccurred(String name);

	public void eventOccurred(String name,int p1);

	public void eventOccurred(String name,int p1,int p2);

}
