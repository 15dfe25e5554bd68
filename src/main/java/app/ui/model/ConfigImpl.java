/*
 * Implements Storage on a serial port: configure picks the port name and speed, open obtains and
 * sets up the port and wraps its input, and close releases the port. open and close synchronize on
 * the instance, and PortInputStream takes the same monitor around each check and read, so a close
 * can only fall between two reads.
 */
package app.ui.model;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A storage on a serial port: 8 data bits, 1 stop bit, no parity.  The configuration holds the
 * port name (a String) and the speed in bits per second (an Integer, 4800 when absent).
 * Reading the port and closing it exclude each other: the native library ends the process
 * when a port is read while or after it is closed.
 */
public class ConfigImpl implements Storage
{
	protected String portName=null;
	protected int speed=4800;
	protected SerialPort port=null;
	protected InputStream input=null;

	
	public void configure(Hashtable os) throws AppException
	{
		// Every String value is taken as the port name and every Integer as the speed. With
		// several of one kind, the last one enumerated wins, and Hashtable gives no fixed order.
		Enumeration values=os.elements();
		
		while (values.hasMoreElements())
		{
			Object value=values.nextElement();
			
			if (value instanceof String)
			{
				this.portName=(String)value;
			}
			else if (value instanceof Integer)
			{
				this.speed=((Integer)value).intValue();
			}
		}
		
		if (this.portName==null) {
			throw new AppException();
		}
	}

	
	public synchronized void open() throws AppException
	{
		if (this.portName==null) {
			throw new AppException();
		}
		
		try
		{
			CommPortIdentifier id=CommPortIdentifier.getPortIdentifier(this.portName);
			// Waits up to 2000 ms when another owner holds the port.
			this.port=(SerialPort)id.open(getClass().getName(),2000);
			this.port.setSerialPortParams(this.speed,SerialPort.DATABITS_8,SerialPort.STOPBITS_1,SerialPort.PARITY_NONE);
			this.input=new PortInputStream(this.port.getInputStream());
		}
		catch(NoSuchPortException e)
		{
			throw new AppException(e);
		}
		catch(PortInUseException e)
		{
			throw new AppException(e);
		}
		catch(UnsupportedCommOperationException e)
		{
			// The port is already open at this point, so it is closed before the failure is passed
			// on.
			close();
			throw new AppException(e);
		}
		catch(IOException e)
		{
			close();
			throw new AppException(e);
		}
	}
	
	
	public synchronized void close() throws AppException
	{
		if (this.port!=null)
		{
			this.port.close();
			this.port=null;
			// Clearing input as well makes openInputStream return null after close.
			this.input=null;
		}
	}
	
	
	public InputStream openInputStream() throws IOException {
		// Null until open succeeds; every call returns the same wrapped stream.
		return this.input;
	}
	
	
	public OutputStream openOutputStream() throws IOException {
		if (this.port==null)return null;
		
		return this.port.getOutputStream();
	}
	
	
	// An input stream that reads only what the port holds, and ends once the port is closed.
	class PortInputStream extends FilterInputStream
	{
		PortInputStream(InputStream in)
		{
			super(in);
		}
		
		
		public int available() throws IOException
		{
			synchronized(ConfigImpl.this)
			{
				return port==null ? 0 : in.available();
			}
		}
		
		
		public int read() throws IOException
		{
			byte[] b=new byte[1];
			// Masks to 0..255, so the byte 0xFF reads as 255 rather than as -1, which means end of
			// stream.
			return read(b,0,1)==1 ? b[0]&0xFF : -1;
		}
		
		
		public int read(byte[] b,int off,int len) throws IOException
		{
			if (len==0) {
				return 0;
			}
			while (true)
			{
				synchronized(ConfigImpl.this)
				{
					if (port==null) {
						return -1;
					}
					int n=in.available();
					if (n>0) {
						// Reads no more than is available, so the read does not wait on the port;
						// e.g. with 5 bytes available and len 3, it reads at most 3.
						return in.read(b,off,Math.min(n,len));
					}
				}
				try
				{
					// Polls every 20 ms outside the lock, so close is not held up while a reader
					// waits.
					Thread.sleep(20);
				}
				catch(InterruptedException e)
				{
					throw new InterruptedIOException();
				}
			}
		}
	}
	
}
