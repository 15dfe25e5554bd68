/*
 * Reads a file's bytes one at a time into memory and defines a class from them, printing the stack
 * trace and returning null if opening, reading or defining fails.
 */
package com.teltavel.location;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class ClassFileLoader extends ClassLoader
{
    public Class loadFromFile(String path)
    {
    	try
    	{
        	InputStream input;
        	ByteArrayOutputStream buffer;
        	int value;
            // The write sits in the update clause, so a byte is buffered only after the body
            // finishes; a break on a nonzero registry flag drops that byte and ends reading.
            for (input = new FileInputStream(path), value = 0, buffer = new ByteArrayOutputStream(); (value = input.read()) >= 0; buffer.write(value)) 
            {
            	int flag = LocationRegistry.disabled;
            	if(flag != 0)
            		break;
            	if(flag != 0)
            		continue;
            }
            byte[] bytes = buffer.toByteArray();
            buffer.close();
            input.close();
            return defineClass((String) null, bytes, 0, bytes.length);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		return null;
    	}
    }
}
