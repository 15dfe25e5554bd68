/*
 * Checked exception thrown by document and storage code, with constructors matching Exception's
 * message and cause forms.
 */
package app.ui.model;

public class AppException extends Exception
{
	
	public AppException()
	{
		super();
	}
	
	
	public AppException(String message)
	{
		super(message);
	}
	
	
	public AppException(String s,Throwable source)
	{
		super(s,source);
	}


	public AppException(Throwable source)
	{
		super(source);
	}
	
	
}
