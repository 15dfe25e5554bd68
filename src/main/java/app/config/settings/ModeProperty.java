package app.config.settings;

import app.config.api.ModeSettable;

/**
 * Implements the settable mode property in a generic form.
 */

public class ModeProperty extends BaseBlock
    implements ModeSettable
{
    /**
     * New ModeProperty in the given document with the given name.
     */

    public ModeProperty( Document parent, String name )
    {
        super( parent, name );
    }

    /** mode text */

    public String getModeText()
    {
        return getAttribute( decode("") );
    }

    /** mode text */

    public void setModeText( String text )
    {
        setAttribute( decode(""), text );
    }

    /** mode's value */

    public String getModeValue()
    {
        return getAttribute( decode("") );
    }

    /** mode's index */

    public void setModeIndex( String value )
    {
        setAttribute( decode(""), value );
    }

    /** alias for the mode's value */

    public String getModeAlias()
    {
        return getAttribute( decode("") );
    }

    /** alias for the mode's value */

    public void setModeAlias( String label )
    {
        setAttribute( decode(""), label );
    }

    /** item label */

    public String getModeLabel()
    {
        return normalizeValue( getAttribute( decode("") ) );
    }

    /** item label */

    public void setModeLabel( String label )
    {
        setAttribute( decode(""), label );
    }

    /** title of the mode's content */

    public String getModeTitle()
    {
        return getAttribute( decode("") );
    }

    /** stored title of the mode's content */

    public void setModeTitle( String title )
    {
        setAttribute( decode(""), title );
    }

    /** name of Item */

    public String getModeName()
    {
        return getAttribute( decode("") );
    }

    /** name of Item */

    public void setModeName( String name )
    {
        setAttribute( decode(""), name );
    }

    /** caption of the mode's content */

    public String getModeCaption()
    {
        return getAttribute( decode("") );
    }

    /** caption of the mode's content */

    public void setModeCaption( String caption )
    {
        setAttribute( decode(""), caption );
    }

    /** note of the mode's content */

    public String getModeNote()
    {
        return getAttribute( decode("") );
    }

    /** note of the mode's content */

    public void setModeNote( String note )
    {
        setAttribute( decode(""), note );
    }

    /** Active state */

    public boolean isModeActive()
    {
        return getBooleanAttribute( decode("") );
    }

    /** Active state */

    public void setModeEnabled( boolean state )
    {
        setBooleanAttribute( decode(""), state );
    }

    /** mode's key */

    public String getModeKey()
    {
        return getAttribute( decode("") );
    }

    /** mode's key */

    public void setModeKey( String key )
    {
        setAttribute( decode(""), key );
    }

    /** Code of the mode's content */

    public String getModeCode()
    {
        return getAttribute( decode("") );
    }

    /** Code of the mode's content */

    public void setModeCode( String code )
    {
        setAttribute( decode(""), code );
    }

    /** Default code */

    public String getModeDefault()
    {
        return getAttribute( decode("") );
    }

    /** Default code */

    public void setModeDefault( String defcode )
    {
        setAttribute( decode(""), defcode );
    }

    /** Mode Id Origin */

    public String getModeOrigin()
    {
        return getAttribute( decode("") );
    }

    /** Mode ID Origin */

    public void setModeOrigin( String origin )
    {
        setAttribute( decode(""), origin );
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
                case 0: k = 0x5A; break;
                case 1: k = 0x26; break;
                case 2: k = 0x61; break;
                case 3: k = 0x0E; break;
                default: k = 0x42; break;
            }
            ch[ i ] = (char)( ch[ i ] ^ k );
            i++;
        }
        while( i < len );
        return new String( ch );
    }
}
