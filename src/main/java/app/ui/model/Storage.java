/*
 * Contract for a byte source and sink: configure from a key-value table, an open/close lifecycle,
 * and streams for reading and writing. FileStorage implements it over one file.
 */
package app.ui.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public interface Storage
{
	
	public void configure(Hashtable os) throws AppException;
	public void open() throws AppException;
	public void close() throws AppException;
	public InputStream openInputStream() throws IOException;
	
	
	public OutputStream openOutputStream() throws IOException;

	
}
