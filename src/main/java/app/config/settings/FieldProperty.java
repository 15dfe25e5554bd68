package app.config.settings;

import app.config.api.FieldSettable;

/**
 * Implements the settable field property in a generic form.
 */

public class FieldProperty extends BaseBlock
    implements FieldSettable
{
    /**
     * New FieldProperty in the given document with the given name.
     */

    public FieldProperty( Document parent, String name )
    {
        super( parent, name );
    }

    /** Current value of the field */

    public String getFieldValue()
    {
        return normalizeValue( getAttribute( decode("") ) );
    }

    /** Current value of the field */

    public void setFieldValue( String value )
    {
        setAttribute( decode(""), value );
    }

    /** Field alias */

    public String getFieldAlias()
    {
        return getAttribute( decode("") );
    }

    /** Field alias */

    public void setFieldAlias( String value )
    {
        setAttribute( decode(""), value );
    }

    /** Field hint */

    public String getFieldHint()
    {
        return getAttribute( decode("") );
    }

    /** Field hint */

    public void setFieldHint( String hint )
    {
        setAttribute( decode(""), hint );
    }

    /** Stored title from the input */

    public String getFieldTitle()
    {
        return getAttribute( decode("") );
    }

    /** Stored title from the input */

    public void setFieldTitle( String name )
    {
        setAttribute( decode(""), name );
    }

    /** Stored name from the input */

    public String getFieldName()
    {
        return getAttribute( decode("") );
    }

    /** Stored name from the input */

    public void setFieldName( String name )
    {
        setAttribute( decode(""), name );
    }

    /** Stored caption from the input */

    public String getFieldCaption()
    {
        return getAttribute( decode("") );
    }

    /** Stored caption from the input */

    public void setFieldCaption( String caption )
    {
        setAttribute( decode(""), caption );
    }

    /** Stored note from the input */

    public String getFieldNote()
    {
        return getAttribute( decode("") );
    }

    /** Stored note from the input */

    public void setFieldNote( String note )
    {
        setAttribute( decode(""), note );
    }

    /** Stored default value from the field property */

    public String getFieldDefault()
    {
        return normalizeValue( getAttribute( decode("") ) );
    }

    /** Stored default value from the field property */

    public void setFieldDefault( String defval )
    {
        setAttribute( decode(""), defval );
    }

    /** String stored for this value*/

    public String getFieldKey()
    {
        return getAttribute( decode("") );
    }

    /** String stored for this value*/

    public void setFieldKey( String key )
    {
        setAttribute( decode(""), key );
    }

    /** Stored code for this value*/

    public String getFieldCode()
    {
        return getAttribute( decode("") );
    }

    /** Stored code for this value*/

    public void setFieldCode( String code )
    {
        setAttribute( decode(""), code );
    }

    /** Decodes an obfuscated string literal with a five-key XOR cycle. */

    private static String decode( String s )
    {
        if (s.isEmpty()) return s;
        char ch[] = s.toCharArray();
        int len = ch.length;
        int i = 0;
        do
        {
            int k;
            switch( i % 5 ) {
                case 0: k = 0x79; break;
                case 1: k = 0x08; break;
                case 2: k = 0x51; break;
                case 3: k = 0x61; break;
                default: k = 0x4D; break;
            }
            ch[ i ] = (char)( ch[ i ] ^ k );
            i++;
        }
        while( i < len );
        return new String( ch );
    }
}
