/*
 * Constructed from three doubles given as heading, pitch and roll, and exposes no members.
 */
package app.ui.model;

/**
 * An attitude of three angles, as a reader stores it among a document's attributes.
 */
public class Attitude
{
	public Attitude(double heading,double pitch,double roll)
	{
	}

}
