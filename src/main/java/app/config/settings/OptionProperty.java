package app.config.settings;

import app.config.api.OptionSettable;

/**
 * Implements the settable option property in a generic form.
 */

public class OptionProperty extends BaseBlock
    implements OptionSettable
{
    /**
     * New OptionProperty in the given document with the given name.
     */

    public OptionProperty( Document parent, String name )
    {
        super( parent, name );
    }

    /** Storage interface for text */

    public String getOptionText()
    {
        return getAttribute( decode("") );
    }

    /** Storage interface for text */

    public void setOptionText( String txt )
    {
        setAttribute( decode(""), txt );
    }

    /** Storage interface for displayed enabled state of the item */

    public boolean isOptionEnabled()
    {
        return getBooleanAttribute( decode("") );
    }

    /** Storage interface for displayed enabled state of the item */

    public void setOptionEnabled( boolean val )
    {
        setBooleanAttribute( decode(""), val );
    }

    /** Option alias */

    public String getOptionAlias()
    {
        return getAttribute( decode("") );
    }

    /** Option alias */

    public void setOptionAlias( String value )
    {
        setAttribute( decode(""), value );
    }

    /** Option label, kept to its first character */

    public void setOptionLabel( String value )
    {
        if( value == null )
        {
            setAttribute( decode(""), value );
            return;
        }
        if( value.length() > 1 )
            value = value.substring( 0, 1 );
        setAttribute( decode(""), value );
    }

    /** Option title */

    public String getOptionTitle()
    {
        return normalizeValue( getAttribute( decode("") ) );
    }

    /** Displayed visibility of the item */

    public void setOptionVisible( boolean val )
    {
        setBooleanAttribute( decode(""), val );
    }

    /** Option label, cut to its first character */

    public String getOptionLabel()
    {
        String v = getAttribute( decode("") );
        if( v != null && v.length() > 1 )
            v = v.substring( 0, 1 );
        return v;
    }

    /** Option title */

    public void setOptionTitle( String optiontitle )
    {
        setAttribute( decode(""), optiontitle );
    }

    /** Option name */

    public String getOptionName()
    {
        return getAttribute( decode("") );
    }

    /** Option name */

    public void setOptionName( String name )
    {
        setAttribute( decode(""), name );
    }

    /** stored Key */

    public String getOptionKey()
    {
        return getAttribute( decode("") );
    }

    /** stored Key */

    public void setOptionKey( String key )
    {
        setAttribute( decode(""), key );
    }

    /** Manipulable locked state */

    public boolean isOptionLocked()
    {
        return getBooleanAttribute( decode("") );
    }

    /** Manipulable locked state */

    public void setOptionLocked( boolean val )
    {
        setBooleanAttribute( decode(""), val );
    }

    /** Hidden state of the option */

    public boolean isOptionHidden()
    {
        return getBooleanAttribute( decode("") );
    }

    /** Hidden state of the option */

    public void setOptionHidden( boolean val )
    {
        setBooleanAttribute( decode(""), val );
    }

    /** Index of the option */

    public int getOptionIndex()
    {
        String key = decode("");
        return parseInteger( getAttribute( key ) );
    }

    /** Index of the option */

    public void setOptionIndex( int index )
    {
        setAttribute( decode(""), String.valueOf( index ) );
    }

    /** Option caption */

    public String getOptionCaption()
    {
        return getAttribute( decode("") );
    }

    /** Option caption */

    public void setOptionCaption( String caption )
    {
        setAttribute( decode(""), caption );
    }

    /** Option note */

    public String getOptionNote()
    {
        return getAttribute( decode("") );
    }

    /** Option note */

    public void setOptionNote( String note )
    {
        setAttribute( decode(""), note );
    }

    /** Numeric value of the option; 0 when missing or not a number */

    public int getOptionNumber()
    {
        try
        {
            return Integer.parseInt( getAttribute( decode("") ) );
        }
        catch( NumberFormatException e )
        {
            return 0;
        }
    }

    /** Numeric value of the option */

    public void setOptionNumber( int number )
    {
        setAttribute( decode(""), String.valueOf( number ) );
    }

    /** Option hint */

    public String getOptionHint()
    {
        return getAttribute( decode("") );
    }

    /** Default option selection */

    public String getOptionDefault()
    {
        return getAttribute( decode("") );
    }

    /** Default option selection */

    public void setOptionDefault( String defcode )
    {
        setAttribute( decode(""), defcode );
    }

    /** Code of the option */

    public String getOptionCode()
    {
        return getAttribute( decode("") );
    }

    /** Code of the option */

    public void setOptionCode( String code )
    {
        setAttribute( decode(""), code );
    }

    /** Visibility state */

    public boolean isOptionVisible()
    {
        return getBooleanAttribute( decode("") );
    }

    /** Command Method for option; does nothing */

    public void onOptionOpen()
    {
    }
    /** Command Method for option; does nothing */

    public void onOptionClose()
    {
    }

    /** Command Method for option; does nothing */

    public void onOptionSelect()
    {
    }

    /** Command Method for option; does nothing */

    public void onOptionReset()
    {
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
                case 0: k = 0x19; break;
                case 1: k = 0x77; break;
                case 2: k = 0x7C; break;
                case 3: k = 0x6B; break;
                default: k = 0x12; break;
            }
            ch[ i ] = (char)( ch[ i ] ^ k );
            i++;
        }
        while( i < len );
        return new String( ch );
    }
}
