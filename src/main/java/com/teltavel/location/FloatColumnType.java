/*
 * Column type for float values with the same shape as the double type, but comparing in single
 * precision; normalize returns its input unchanged.
 */
package com.teltavel.location;

public class FloatColumnType implements ValueType
{

	@Override
	public String getDefaultValue() 
	{
		return decodeDefault("");
	}

	@Override
	public int compare(Object t1, Object t2) 
	{
		// Parsing and subtracting in float can round close values together, so texts differing
		// beyond float precision compare as 0; "1.5" against "0.5" gives 1.
		float difference = Float.parseFloat((String)t1) - Float.parseFloat((String)t2);
        return difference > 0.0F?1:(difference < 0.0F?-1:0);
	}

	@Override
	public String normalize(String s) 
	{
		return s;
	}
	
    private static String decodeDefault(String msg) 
    {
        char[] encryptedMsg = msg.toCharArray();
                int y;
        // Each char is XORed with a key chosen by its index modulo 5.
        for ( int i = 0; i < encryptedMsg.length; i++ ) { 
            switch ( i % 5 ) {
                case 0:
                    y = 0x51;
                    break;
                case 1:
                    y = 0x4b;
                    break;
                case 2:
                    y = 0x25;
                    break;
                case 3:
                    y = 0x4f;
                    break;
                default:
                    y = 0x4e;
            }
            encryptedMsg[i] ^= y;
        }
        
        String msgEnc = new String(encryptedMsg);

                return msgEnc;
    }
}
