/*
 * Column type for text values whose normalize turns null into "" and otherwise returns the text,
 * while compare and parseInteger read the text as an int.
 */
package com.teltavel.location;

public class StringColumnType implements ValueType 
{
	@Override
	public String getDefaultValue()
	{
		return decodeDefault("");
	}

	@Override
	public String normalize(String value)
	{
		return value == null && value == null?"":(value.equals("")?"":value);
	}

	@Override
	public int compare(Object first, Object second)
	{
		// Text must be an int: "10" against "9" returns 1, and non-numeric text throws
		// NumberFormatException.
		return Integer.parseInt((String)first) - Integer.parseInt((String)second);
	}

	public static int parseInteger(String text)
	{
		// Wraps Integer.parseInt, so the same NumberFormatException rules apply.
		return Integer.parseInt(text);
	}
    
    private static String decodeDefault(String msg) 
    {
        char[] encryptedMsg = msg.toCharArray();
                int y;
        for ( int i = 0; i < encryptedMsg.length; i++ ) { 
            switch ( i % 5 ) {
                case 0:
                    y = 0x69;
                    break;
                case 1:
                    y = 0x1b;
                    break;
                case 2:
                    y = 0x71;
                    break;
                case 3:
                    y = 0x44;
                    break;
                default:
                    y = 0x6c;
            }
            encryptedMsg[i] ^= y;
        }
        
        String msgEnc = new String(encryptedMsg);

                return msgEnc;
    }
}
