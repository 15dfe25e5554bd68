/*
 * Describes angle-valued columns: values are parsed as double and reformatted through
 * GeoUtil.formatCoordinate, compared numerically, and can be turned from degrees to radians by a
 * static helper; the default value comes from the private XOR routine applied to a literal.
 */
package com.teltavel.location;

import com.teltavel.GeoUtil;

public class AngleColumnType implements ValueType
{

	@Override
	public String getDefaultValue()
	{
		return decodeDefault("");
	}

	@Override
	public String normalize(String s)
	{
		return GeoUtil.formatCoordinate(Double.parseDouble(s));
	}

	@Override
	public int compare(Object t1, Object t2)
	{
		double difference = Double.parseDouble((String)t1) - Double.parseDouble((String)t2);
        // Only the sign of the difference is kept, so "3.5" against "1.2" gives 2.3 and returns 1;
        // a NaN difference fails both tests and returns 0.
        return difference > 0.0D?1:(difference < 0.0D?-1:0);
	}

	public static float toRadians(String s)
	{
		// Degrees times pi over 180, computed in double then narrowed: "90" gives about 1.5708f.
		return (float)(Float.parseFloat(s) * 3.141592653589793D / 180.0D);
	}
	
    private static String decodeDefault(String msg) 
    {
        char[] encryptedMsg = msg.toCharArray();
                int y;
        for ( int i = 0; i < encryptedMsg.length; i++ ) { 
            switch ( i % 5 ) {
                case 0:
                    y = 0x6a;
                    break;
                case 1:
                    y = 0x52;
                    break;
                case 2:
                    y = 0x62;
                    break;
                case 3:
                    y = 0x6;
                    break;
                default:
                    y = 0x5e;
            }
            encryptedMsg[i] ^= y;
        }
        
        String msgEnc = new String(encryptedMsg);

                return msgEnc;
    }
}
