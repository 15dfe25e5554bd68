/*
 * Receives the inserted characters as a slice of an array, given by start and length.
 */
package app.ui.model;

/**
 * Listener for the characters a document inserts into its content.
 */
public interface ContentListener
{

	public void contentInserted(char[] ca,int start,int length);

}
