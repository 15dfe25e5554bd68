/*
 * Column type for double values: normalize keeps the text as given and compare orders numerically,
 * while the default comes from the private XOR routine applied to a literal.
 */
package com.teltavel.location;

public class DoubleColumnType implements ValueType
{

	@Override
	public String getDefaultValue() 
	{
		return decodeDefault("");
	}

	@Override
	public int compare(Object t1, Object t2) 
	{
		double difference = Double.parseDouble((String)t1) - Double.parseDouble((String)t2);
		// Returns only the sign: "2.5" against "10" gives -7.5 and so -1; non-numeric text throws
		// NumberFormatException.
		return difference > 0.0D?1:(difference < 0.0D?-1:0);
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
        // Each char is XORed with one of five keys picked by its index modulo 5, so index 5 reuses
        // the first key.
        for ( int i = 0; i < encryptedMsg.length; i++ ) { 
            switch ( i % 5 ) {
                case 0:
                    y = 0x4c;
                    break;
                case 1:
                    y = 0xf;
                    break;
                case 2:
                    y = 0x13;
                    break;
                case 3:
                    y = 0x68;
                    break;
                default:
                    y = 0x24;
            }
            encryptedMsg[i] ^= y;
        }
        
        String msgEnc = new String(encryptedMsg);

                return msgEnc;
    }
}
