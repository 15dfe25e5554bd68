/*
 * Storage over one file whose path is read from the table passed to configure. The input and
 * output streams are opened on first request, cached and returned again on later calls, and close
 * closes whichever of them were opened. Until configure has set the file, both stream methods
 * return null.
 */
package app.ui.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class FileStorage implements Storage 
{
	protected File file=null;
	public final static String EMPTY_LABEL="";
	
	protected FileInputStream input = null;
	protected FileOutputStream output = null;
	
	
	public void configure(Hashtable os) throws AppException
	{
		// A missing path entry raises AppException and leaves file unchanged.
		String path=(String)os.get(decode(""));
		
		if (path==null) {
			throw new AppException(decode(""));
		}
		
		this.file=new File(path);
	}

	
	public void open() throws AppException
	{
	}
	
	
	public void close() throws AppException
	{
		try
		{
			if (input != null)
			{
				this.input.close();
			}
			if (output != null)
			{
				this.output.close();
			}
		}
		catch(IOException e)
		{
			// Only the message of the IOException is kept; its stack trace is not passed on.
			throw new AppException(e.getMessage());
		}
	}
	
	
	public InputStream openInputStream() throws IOException {
		if (this.file==null)return null;
		
		// The same stream instance is returned on every call, so all readers share one read
		// position.
		if (input==null) {
			input=new FileInputStream(file);
		}
		
		return input;
	}
	
	
	public OutputStream openOutputStream() throws IOException {
		if (this.file==null)return null;
		
		if (output==null) {
			// Opening a FileOutputStream on an existing file truncates it.
			output=new FileOutputStream(this.file);
		}
		
		return output;
	}
	
	
	// Decodes an obfuscated string constant.
	private static String decode(String s)
	{
		// An empty input is returned at once, because the do-while body would otherwise index an
		// empty array.
		if (s.isEmpty()) return s;
		char[] chars=s.toCharArray();
		int i=0;
		do {
			int key;
			switch (i%5) {
				case 0:
					key=47;
					break;
				case 1:
					key=86;
					break;
				case 2:
					key=110;
					break;
				case 3:
					key=39;
					break;
				default:
					key=118;
					break;
			}
			chars[i]=(char)(chars[i]^key);
			i++;
		} while (i<chars.length);
		return new String(chars);
	}
	
}
