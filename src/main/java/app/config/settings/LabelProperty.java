package app.config.settings;

import app.config.api.LabelSettable;

/**
 * Implements the settable label property in a generic form.
 */

public class LabelProperty extends BaseBlock
    implements LabelSettable
{
    /**
     * New LabelProperty in the given document with the given name.
     */

    public LabelProperty( Document parent, String name )
    {
        super( parent, name );
    }

    /** Gets the label text */

    public String getLabelText()
    {
        return normalizeValue( getAttribute( decode("") ) );
    }

    /** Sets the label text */

    public void setLabelText( String label )
    {
        setAttribute( decode(""), label );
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
                case 0: k = 0x0F; break;
                case 1: k = 0x5E; break;
                case 2: k = 0x42; break;
                case 3: k = 0x53; break;
                default: k = 0x28; break;
            }
            ch[ i ] = (char)( ch[ i ] ^ k );
            i++;
        }
        while( i < len );
        return new String( ch );
    }
}
