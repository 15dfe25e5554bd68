/*
 * Builds a display string for a location item from a format split on '+', where each trimmed part
 * is either literal text or the name of a data column in the LocationMap. The constructor resolves
 * names to column indexes and value types once, and formatItem then walks the parts in order,
 * appending literals as they are and column values after their type's normalize.
 */
package com.teltavel.location;

import com.teltavel.GeoUtil;
import com.teltavel.location.define.LocationItem;
import com.teltavel.location.define.LocationMap;

public final class LocationFormat
{
    private ValueType[] columnTypes;
    /**
     * Per part, the data-column index, or -1 for literal text and for a name the map does not
     * know.
     */
    private int[] columnIndexes;
    private String[] parts;
    private String format;
    
    public LocationFormat(LocationMap map, String format) 
    {
        this.parts = GeoUtil.splitString(format, '+');
        this.columnIndexes = new int[this.parts.length];
        this.columnTypes = new ValueType[this.parts.length];
        this.format = format;
        
        for(int i = 0; i < this.parts.length; ++i)
        {
            this.columnIndexes[i] = -1;
            if(this.parts[i] != null)
            {
                this.parts[i] = this.parts[i].trim();
                if(this.parts[i].equals(""))
                    this.parts[i] = null;
                else if(this.parts[i].length() > 1 && this.parts[i].startsWith("") && this.parts[i].endsWith("")) // a one-char part has no quotes to cut
                    // literal text is kept without its enclosing delimiters
                    this.parts[i] = this.parts[i].substring(1, this.parts[i].length() - 1);
                else
                {
                    // An unknown name leaves the index at -1 and the type null, so formatItem
                    // later prints the name itself as literal text.
                    this.columnIndexes[i] = map.getDataColumnIndex(this.parts[i]);
                    if(this.columnIndexes[i] == -1)
                        System.out.println(xorDecode("") + this.parts[i]);
                    else
                        this.columnTypes[i] = map.getDataColumn(this.columnIndexes[i]).getType();
                }
            }
        }
    }
    
    public String getFormat()
    {
        return this.format;
    }
    
    public String formatItem(LocationItem item)
    {
        String result = "";
        
        for(int i = 0; i < this.parts.length; ++i)
        {
            // Null marks a part that was empty after trimming.
            if(this.parts[i] == null)
                continue;
            
            if(this.columnIndexes[i] == -1)
            {
                result += this.parts[i];
                continue;
            }

            String value = item.getDataColumn(this.columnIndexes[i]);
            // A missing value adds nothing, not even a placeholder: with parts [lat column,
            // literal ",", lon column], lat "1.5" and lon null, the result is the normalized "1.5"
            // followed by ",".
            if(value == null)
            	continue;
            
            result += this.columnTypes[i].normalize(value);
        }
        return result;
    }
    
    private static String xorDecode(String msg) 
    {
        char[] encryptedMsg = msg.toCharArray();
                int y;
        for ( int i = 0; i < encryptedMsg.length; i++ ) { 
            switch ( i % 5 ) {
                case 0:
                    y = 0x25;
                    break;
                case 1:
                    y = 0x0c;
                    break;
                case 2:
                    y = 0x65;
                    break;
                case 3:
                    y = 0x65;
                    break;
                default:
                    y = 0x56;
            }
            encryptedMsg[i] ^= y;
        }
        
        String msgEnc = new String(encryptedMsg);

                return msgEnc;
    }
}
