/*
 * Runs one document lifecycle: it builds an NmeaSerialReader as the Document, gives it a
 * ConfigImpl storage, starts it, reads page and scale once, then stops it.
 */
package app.ui.model;

import device.gps.nmea.NmeaSerialReader;

public class Demo
{

	public static void main(String[] args) throws Exception
	{
		Document d=new NmeaSerialReader();
		d.setStorage(new ConfigImpl());
		
		d.start();
		
		d.getPage();
		
		double scale=d.getScale();
		
		d.stop();
		
	}

}
