package app.config.settings;

import app.dom.Element2;
import app.config.api.Builder;
import app.events.AttributeNode;
import app.events.Node;
import app.events.TextNode;
import app.parse.Attributes;
import app.parse.ContentListener;
import app.parse.ErrorHandler;
import app.parse.ParseException;
import java.util.Vector;

/**
 * Builds a document tree from the callbacks of the ContentListener
 * interface.
 *
 * Usage: hand an instance to a parser as its ContentListener, then call
 * getBuilder() to retrieve the constructed Document.
 */
public class TreeBuilder
    implements ContentListener
{
    /** Document being built up (null until the first element arrives). */
    protected Document document;
    /** Element currently being filled (or null when no element is open). */
    protected Node currentNode;
    private boolean open = true;
    private boolean ignoreWhitespace = true;
    private ErrorHandler errorHandler;
    /** Pending attributes accumulated before the document has been created. */
    protected Vector pending;

    /**
     * Called at the start of a new document; drops any previous Document.
     */

    public void startDocument() throws ParseException
    {
        if( !open )
            throw new ParseException( decode("") );
        document = null;
        open = false;
    }

    /**
     * Called at the end of a document.
     */

    public void endDocument() throws ParseException
    {
        if( document == null )
            throw new ParseException( decode("") );
        if( currentNode != null )
            throw new ParseException( decode("") );
        currentNode = null;
        open = true;
    }

    /**
     * Called at the start of an Element. The first element becomes the
     * document's own root element, in front of which any nodes buffered
     * before the document existed are inserted; later elements are created
     * and appended to the current one.
     */

    public synchronized void startElement( String elementName, Attributes attrs )
        throws ParseException
    {
        Node n;
        if( elementName == null )
            throw new ParseException( decode("") );
        if( document == null )
        {
            document = new Document();
            n = document.getDocumentElement();
            currentNode = n;
            if( currentNode == null )
                throw new ParseException( decode("") );
            if( pending != null )
            {
                int count = pending.size();
                while( count-- > 0 )
                    document.insertBefore( (Element2)pending.elementAt( count ), n );
                pending = null;
            }
        }
        else
        {
            if( currentNode == null )
                throw new ParseException( decode("") );
            n = document.createElement( elementName );
            currentNode.appendChild( n );
            currentNode = n;
        }
        if( attrs != null )
        {
            for( int i = 0; i < attrs.getLength(); i++ )
                n.setAttribute( attrs.getName( i ), attrs.getValue( i ) );
        }
    }
    /**
     * Called at the end of an Element; pops back to the parent element.
     */

    public void endElement( String elementName )
        throws ParseException
    {
        Element2 el = currentNode;
        if( el == null )
            throw new ParseException( decode("") );
        if( !currentNode.getTagName().equalsIgnoreCase( elementName ) )
            throw new ParseException( decode("")
                                      + elementName + "\n" +
                                      elementName  );
        el = currentNode.getParentNode();
        // Closing the root element leaves no element open
        if( el == currentNode.getOwnerDocument() )
            currentNode = null;
        else
            currentNode = (Node)currentNode.getParentNode();
    }

    /**
     * Called when character data is received.
     */

    public void appendText( String text )
        throws ParseException
    {
        if( currentNode == null )
            throw new ParseException( decode("") );
        currentNode.appendChild( new TextNode( document, text ) );
    }

    /**
     * Called when data is received.
     */

    public void appendCharacters( char [] text, int start, int length )
        throws ParseException
    {
        if( currentNode == null )
            throw new ParseException( decode("") );
        currentNode.appendChild( new TextNode( document, new String( text, start, length ) ) );
    }

    /**
     * Called when ignorable data is received.
     */

    public void appendIgnorableText( char [] text, int start, int length )
        throws ParseException
    {
        if( ignoreWhitespace )
            return;
        currentNode.appendChild( new TextNode( document, new String( text, start, length ) ) );
    }

    /**
     * Called when an attribute is received.
     */

    public void addAttribute( String name, String val )
        throws ParseException
    {
        Node n = currentNode;
        if( n == null && document == null )
        {
            // Kept until the root element exists
            if( pending == null )
                pending = new Vector();
            pending.addElement( new AttributeNode( null, name, val ) );
            return;
        }
        n = currentNode;
        if( n == null && document != null )
            document.appendChild( new AttributeNode( document, name, val ) );
        else
            currentNode.appendChild( new AttributeNode( document, name, val ) );
    }

    /** The Builder being built. */

    public Builder getBuilder()
    {
        return document;
    }

    /**
     * Sets the error handler for this builder.
     */

    public void setErrorHandler( ErrorHandler handler )
    {
        errorHandler = handler;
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
                case 0: k = 0x6A; break;
                case 1: k = 0x57; break;
                case 2: k = 0x20; break;
                case 3: k = 0x25; break;
                default: k = 0x33; break;
            }
            ch[ i ] = (char)( ch[ i ] ^ k );
            i++;
        }
        while( i < len );
        return new String( ch );
    }
}
