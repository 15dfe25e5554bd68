/*
 * Column type that leaves values untouched and treats every pair as equal; its default comes from
 * the private XOR routine applied to a literal.
 */
package com.teltavel.location;

public class PassThroughColumnType implements ValueType
{

	@Override
	public String getDefaultValue() 
	{
		return decodeDefault("");
	}

	@Override
	public int compare(Object t1, Object t2) 
	{
		// Every pair compares equal, so a stable sort by this column keeps the existing order, and
		// nothing is parsed, so any text or null is accepted.
		return 0;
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
        for ( int i = 0; i < encryptedMsg.length; i++ ) { 
            switch ( i % 5 ) {
                case 0:
                    y = 0x1f;
                    break;
                case 1:
                    y = 0x1e;
                    break;
                case 2:
                    y = 0x50;
                    break;
                case 3:
                    y = 0x15;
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
