package app.ui.model;

/**
 * An attitude of three angles, as a reader stores it among a document's attributes.
 */
public class Attitude
{
	double heading;
	double pitch;
	double roll;

	public Attitude(double heading,double pitch,double roll)
	{
		this.heading=heading;
		this.pitch=pitch;
		this.roll=roll;
	}

}
