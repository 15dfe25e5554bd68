package app.config.settings;

import app.config.api.TextSettable;

/**
 * Implements the settable text property in a generic form.
 */

public class TextProperty extends BaseBlock
    implements TextSettable
{
    /**
     * New TextProperty in the given document with the given name.
     */

    public TextProperty( Document parent, String name )
    {
        super( parent, name );
    }

    /** text of this TextProperty */

    public String getText()
    {
        return normalizeValue( getAttribute( decode("") ) );
    }

    /** text of this TextProperty */

    public void setText( String v )
    {
        setAttribute( decode(""), v );
    }

    /** current enabled state of this TextProperty */

    public boolean isEnabled()
    {
        return getBooleanAttribute( decode("") );
    }

    /** current enabled state of this TextProperty */

    public void setEnabled( boolean ena )
    {
        setBooleanAttribute( decode(""), ena );
    }

    /** alias for a TextProperty */

    public String getAlias()
    {
        return getAttribute( decode("") );
    }

    /** alias for a TextProperty */

    public void setAlias( String val )
    {
        setAttribute( decode(""), val );
    }

    /** Stored Label */

    public String getLabel()
    {
        return getAttribute( decode("") );
    }

    /** Stored Label */

    public void setLabel( String val )
    {
        setAttribute( decode(""), val );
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
                case 0: k = 0x1E; break;
                case 1: k = 0x04; break;
                case 2: k = 0x43; break;
                case 3: k = 0x37; break;
                default: k = 0x3E; break;
            }
            ch[ i ] = (char)( ch[ i ] ^ k );
            i++;
        }
        while( i < len );
        return new String( ch );
    }
}
