/*
 * Column type for integer values: normalize maps missing text to "0" and rewrites numbers in
 * canonical form, and compare orders by parsed value.
 */
package com.teltavel.location;

public class IntegerColumnType implements ValueType 
{
	@Override
	public String getDefaultValue()
	{
		return decodeDefault("");
	}

	@Override
	public String normalize(String value)
	{
		// Null and "" both give "0"; other text is parsed and printed back, so "007" becomes "7"
		// and "+5" becomes "5", while non-numeric text throws NumberFormatException.
		return value == null?"0":(value.equals("")?"0":(new StringBuffer()).append("").append(Integer.parseInt(value)).toString());
	}

	@Override
	public int compare(Object first, Object second)
	{
		// The result is the raw difference, not just its sign: "5" against "3" returns 2.
		return Integer.parseInt((String)first) - Integer.parseInt((String)second);
	}
	
    private static String decodeDefault(String msg) 
    {
        char[] encryptedMsg = msg.toCharArray();
                int y;
        for ( int i = 0; i < encryptedMsg.length; i++ ) { 
            switch ( i % 5 ) {
                case 0:
                    y = 0x73;
                    break;
                case 1:
                    y = 0x2e;
                    break;
                case 2:
                    y = 0xb;
                    break;
                case 3:
                    y = 0x6d;
                    break;
                default:
                    y = 0x31;
            }
            encryptedMsg[i] ^= y;
        }
        
        String msgEnc = new String(encryptedMsg);

                return msgEnc;
    }
}
