package app.error;

import app.parser.core.ParseException;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.sql.SQLException;

/**
 * An exception that can wrap another exception as its cause. The message and
 * the stack traces include those of the chained causes.
 */

public class WrappedException extends Exception {
    private Throwable cause;
 
    public WrappedException() {
        super (decode(""));
    }

    public WrappedException(String message) {
        super(message);
    }

    public WrappedException(String message, Throwable fault) {
        super(message);
        this.cause = fault;
    }

    public Throwable getInnerCause() {
        return this.cause;
    }

    /**
     * Walks the chain of causes and appends their messages to this one. */
    public String getMessage() {
        String msg = super.getMessage();

        Throwable f_nextBackTraceEntry = this;
        Throwable f_nextTestMsg;
        boolean f_noMoreBackTraceEntries = false;

        while (!f_noMoreBackTraceEntries) {
            f_noMoreBackTraceEntries =
                (null == (f_nextTestMsg = nextCause(f_nextBackTraceEntry)));
            
            String f_nextMsg = null;
            if (!f_noMoreBackTraceEntries) {
                f_nextMsg = f_nextTestMsg.getMessage();
            }
            
            if (f_noMoreBackTraceEntries) {
                // No more causes: the collected message is complete.
                break;
            }
            
            String f_parseExMsg = null;
            if (f_nextTestMsg instanceof ParseException) {
                Throwable f_parseExCause = ((ParseException)f_nextTestMsg).getNestedCause ();
                if (f_parseExCause != null) {
                    f_parseExMsg = f_parseExCause.getMessage ();
                }
            }
            
            // A message that only repeats the one of its own cause is skipped.
            String data = f_nextMsg;
            if (f_parseExMsg != null) {
                if (data != null && data.equals (f_parseExMsg)) {
                    data = null;
                }
            }

            if (data == null) {
                f_nextBackTraceEntry = f_nextTestMsg;
            } else {
                if (msg != null) {
                    msg += decode("") + data;
                } else {
                    msg = data;
                }
                f_nextBackTraceEntry = f_nextTestMsg;
            }

            if (f_nextTestMsg instanceof WrappedException) {
                // A nested WrappedException already contains the messages of its own causes.
                break;
            }
        }
        return msg;
    }

    /**
     * Returns the next exception in the chain of the given one, or null.
     */
     
    private static Throwable nextCause (Throwable t) {
        
        if (t instanceof WrappedException) {
            return ((WrappedException)t).getInnerCause ();
        }
        if (t instanceof ParseException) {
            return ((ParseException)t).getNestedCause ();
        }
        if (t instanceof SQLException) {
            return ((SQLException)t).getNextException ();
        }
        if (t instanceof InvocationTargetException) {
            return ((InvocationTargetException)t).getTargetException ();
        }
        if (t instanceof ExceptionInInitializerError) {
            return ((ExceptionInInitializerError)t).getException ();
        }
        if (t instanceof RemoteException) {
            return ((RemoteException)t).detail;
        }

        Throwable t2 = reflectiveCause(t, decode(""), decode(""));
        if (t2 != null)
            return t2;

        t2 = reflectiveCause(t, decode(""), decode(""));
        if (t2 == null)
            return null;

        return t2;
    }

    private static Throwable reflectiveCause(Throwable t, String cn, String mn) {
    	try
    	{
    		final Class c = Class.forName(cn);
    		if( c.isAssignableFrom(t.getClass() ) )
    		{
    			final java.lang.reflect.Method m = c.getMethod(mn, new Class[0]);
    			Object result = m.invoke(t);
                return (Throwable)result;
    		}
    	}
        catch(Exception e)
		{
			/*
			 * The class or method is not available: there is no cause.
			 */
		}
		return null;
    }
    
    /**
     * Sets a new nested exception - the previous (if any) is overwritten.
     * Returns this exception.
     */
    public Throwable setCause(Throwable t) {
        this.cause = t;
        return this;
    }
    
    /**
     * Prints all the stack traces of the chained exceptions.
     * */
    public void printStackTrace() {
        super.printStackTrace();
        Throwable f_nextBackTraceEntry = this;
        Throwable f_nextTestMsg;
        boolean f_noMoreBackTraceEntries = false;
        
        while (!f_noMoreBackTraceEntries) {
            f_noMoreBackTraceEntries =
                (null == (f_nextTestMsg = nextCause(f_nextBackTraceEntry)));
            if (!f_noMoreBackTraceEntries) {
                System.err.print (decode(""));
                f_nextTestMsg.printStackTrace ();
                if (f_nextTestMsg instanceof WrappedException) {
                    // A nested WrappedException has already printed its own causes.
                    break;
                }
            }

            f_nextBackTraceEntry = f_nextTestMsg;
        }
    }

    /**
     * Prints all the stack traces of the chained exceptions.
     * @param ps the stream to write the stack traces to.
     * */
    public void printStackTrace (PrintStream ps) {
        super.printStackTrace(ps);
        Throwable f_nextBackTraceEntry = this;
        Throwable f_nextTestMsg;
        boolean f_noMoreBackTraceEntries = false;
        
        while (!f_noMoreBackTraceEntries) {
            f_noMoreBackTraceEntries =
                (null == (f_nextTestMsg = nextCause(f_nextBackTraceEntry)));
            if (!f_noMoreBackTraceEntries) {
                ps.print (decode(""));
                f_nextTestMsg.printStackTrace (ps);
                if (f_nextTestMsg instanceof WrappedException) {
                    // A nested WrappedException has already printed its own causes.
                    break;
                }
            }

            f_nextBackTraceEntry = f_nextTestMsg;
        }
    }

    /**
     * Prints all the stack traces of the chained exceptions.
     * @param pw the writer to write the stack traces to.
     * */
    public void printStackTrace (PrintWriter pw) {
        super.printStackTrace (pw);
        Throwable f_nextBackTraceEntry = this;
        Throwable f_nextTestMsg;
        boolean f_noMoreBackTraceEntries = false;
        
        while (!f_noMoreBackTraceEntries) {
            f_noMoreBackTraceEntries =
                (null == (f_nextTestMsg = nextCause (f_nextBackTraceEntry)));
            if (!f_noMoreBackTraceEntries) {
                pw.print (decode(""));
                f_nextTestMsg.printStackTrace (pw);
                if (f_nextTestMsg instanceof WrappedException) {
                    // A nested WrappedException has already printed its own causes.
                    break;
                }
            }

            f_nextBackTraceEntry = f_nextTestMsg;
        }
    }

    private final static String EMPTY_TEXT = "";

    private static String decode (String s) {
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray ();
        int x = 0;
        do {
            chars[x] = (char)(chars[x] ^ "4J\u0011# ".charAt (x % 5));
        } while (chars.length > ++x);
        return new String (chars);
    }}
