package app.events;

import java.util.Vector;

import app.dom.Element;
import app.dom.Element2;
import app.dom.ParseException;

/**
	Holds the attribute entries of a node, kept in name order.
*/
public class ChildNodeList extends TreeNode
{
	static final long serialVersionUID = -7315359030009568370L;

	/**
		Construct a <code>ChildNodeList</code>. If the passed
		<code>TreeNode</code> is not null, this list is initialized with a
		copy of its entries and marked as having defaults.

		@param owner the <code>Node</code> that is the owner of this
		<code>ChildNodeList</code>
		@param defaults a <code>TreeNode</code> whose entries are to be copied into
		this <code>ChildNodeList</code>
	*/
	protected ChildNodeList( Node owner, TreeNode defaults )
	{
		super( owner );

		if( defaults != null )
			{
			copyChildrenFrom( defaults );

			if( nodes != null )
				{
				setHasDefaults( true );
				}
			}
	}

    /**
     * Adds an entry, replacing the entry with the same name.
     *
     * @return the replaced entry, the argument if it already belongs to this
     * list, or null
     */
    public Element2 addEntry(Element2 arg) throws ParseException 
    {
    	if( isReadOnly() )
    		{
    		String detail = decode( "" );
    		String summary = Messages.format( detail, decode( "" ), null );
    		throw new ParseException( (short) 7, summary );
    		}

        Element2 temp = arg.getOwnerDocument();
        if(temp != ownerNode.ownerDocument()) {
    		String detail = decode( "" );
    		String summary = Messages.format( detail, decode( "" ), null );
    		throw new ParseException( (short) 4, summary );
        	}

        // only attribute nodes (type 2) are accepted
        if (arg.getNodeType() != 2)
    		{
    		String detail = decode( "" );
    		String summary = Messages.format( detail, decode( "" ), null );
    		throw new ParseException( (short) 3, summary );
			}

        AttrImpl entry = (AttrImpl)arg;
        boolean added = entry.isOwned();

        if( added )
        	{
            Element2 currentOwner = entry.getOwnerElement();

            if( currentOwner != ownerNode )
            	{
            	String detail = decode( "" );
            	String summary = Messages.format( detail, decode( "" ), null );
            	throw new ParseException( (short) 10, summary );
            	}

            return arg;
        	}

        entry.owner = ownerNode;
        entry.setOwned( true );

        int index = findNamePoint( arg.getNodeName(), 0 );

		AttrImpl replacedEntry = null;

        if( index >= 0 )
        	{
            replacedEntry = (AttrImpl)nodes.elementAt( index );
            nodes.setElementAt( arg, index );
            replacedEntry.owner = ownerNode.ownerDocument();
            replacedEntry.setOwned( false );
            replacedEntry.setSpecified( true );
        	}
    	else
    		{
            if( null == nodes )
            	{
            	nodes = new Vector<>( 5, 10 );
            	}
            nodes.insertElementAt( arg, -1 - index );
    		}

        LoadContext doc = ownerNode.ownerDocument();
        doc.setAttrNode( entry, replacedEntry );

        // an entry that is not normalized makes its owner not normalized
        if (!entry.isNormalized()) {
        	ownerNode.setNormalized(false);
        }
        	
        return replacedEntry;
    }

    /**
     * Adds an entry, replacing the entry with the same namespace URI and
     * local name.
     *
     * @return the replaced entry, the argument if it already belongs to this
     * list, or null
     */
    public Element2 attachEntry( Element2 arg ) throws ParseException 
	{
    	if( isReadOnly() )
			{
    		String detail = decode( "" );
    		String summary = Messages.format( detail, decode( "" ), null );
			throw new ParseException( (short) 7, summary );
			}

        Element2 temp = arg.getOwnerDocument();
        if(temp != ownerNode.ownerDocument())
    		{
    		String detail = decode( "" );
    		String summary = Messages.format( detail, decode( "" ), null );
    		throw new ParseException( (short) 4, summary );
    		}

        // only attribute nodes (type 2) are accepted
        if (arg.getNodeType() != 2)
			{
			String detail = decode( "" );
			String summary = Messages.format( detail, decode( "" ), null );
			throw new ParseException( (short) 3, summary );
			}

        AttrImpl entry = (AttrImpl)arg;
        boolean added = entry.isOwned();

        if( added )
        	{
            Element2 currentOwner = entry.getOwnerElement();
            if( currentOwner != ownerNode )
            	{
            	String detail = decode( "" );
            	String summary = Messages.format( detail, decode( "" ), null );
                throw new ParseException( (short) 10, summary );
            	}

           return arg;
        	}

        entry.owner = ownerNode;
        entry.setOwned( true );

        int index = findNamePointNS( entry.getNamespaceURI(), entry.getLocalName() );

        AttrImpl replacedEntry = null;

        if( index >= 0 )
        	{
            replacedEntry = (AttrImpl)nodes.elementAt( index );
            nodes.setElementAt( arg, index );
            replacedEntry.owner = ownerNode.ownerDocument();
            replacedEntry.setOwned( false );
            replacedEntry.setSpecified( true );
        	}
   	    else
        	{
            // not found by namespace: look the name up to keep the list in order
            index = findNamePoint(arg.getNodeName(), 0);
            if( index >= 0 )
            	{
                replacedEntry = (AttrImpl)nodes.elementAt(index);
                nodes.insertElementAt( arg, index );
            	}
        	else
        		{
                if( null == nodes )
                	{
                	nodes = new Vector<>( 5, 10 );
                	}
                nodes.insertElementAt( arg, -1 - index );
        		}
        	}

        LoadContext doc = ownerNode.ownerDocument();
        doc.setAttrNode( entry, replacedEntry );

        // an entry that is not normalized makes its owner not normalized
        if (!entry.isNormalized()) {
        	ownerNode.setNormalized(false);
        }

        return replacedEntry;
    }

    /**
     * Removes the entry with the given name; throws if there is none.
     */
    public Element2 findEntry(String name) throws ParseException 
	{
    	return resolveEntry(name, true);
    }

	/**
	 * This version of findEntry is the same as findEntry(String) except that
	 * it doesn't throw an exception if the entry is not found.
	 *
	 * @return the removed entry or null if not found
	 * @exception ParseException if the tree has been marked "readonly"
	 */
	Element2 peekEntry(String name) {
		return resolveEntry(name, false);
	}

    /**
     * Removes the given entry.
     *
     * @param item the entry to remove
     * @param addDefault if true a default entry with the same name takes its place
     * @return the entry
     */
    protected Element2 detachEntry(Element2 item, boolean addDefault) throws ParseException 
	{
        int index = -1;

        if(nodes != null)
        	{
            for(int i=0; i< nodes.size(); i++)
            	{
                if(nodes.elementAt(i) == item)
	            	{
	                index = i;
	                break;
	            	}
            	}
        	}

        if(index >= 0)
        	{
            return detachAt((AttrImpl) item, index, addDefault);
        	}
		else
			{
    		String detail = decode( "" );
    		String summary = Messages.format( detail, decode( "" ), null );
    		throw new ParseException( (short) 8, summary );
			}
    }

    /**
     * Removes the entry with the given name
     *
     * @param name - the name of the entry
     * @param mustExist if true throw when no entry is found, else return null
     * @return the removed entry or null
     * @exception ParseException when the readonly flag is set
     */
    protected final Element2 resolveEntry(String name, boolean mustExist)
	{
    	if( isReadOnly() )
    		{
    		String detail = decode( "" );
    		String summary = Messages.format( detail, decode( "" ), null );
    		throw new ParseException( (short) 7, summary );
    		}

        int index = findNamePoint( name, 0 );

        if( index >= 0 )
        	{
            return detachAt( (AttrImpl)nodes.elementAt( index ), index, true );
        	}

        if( mustExist )
        	{
    		String detail = decode( "" );
    		String summary = Messages.format( detail, decode( "" ), null );
            throw new ParseException( (short) 8, summary );
        	}
        return null;
	}

    /**
     * Removes the entry with the given namespace URI and local name
     *
     * @param namespaceURI - the namespaceURI of the entry
     * @param localName - the localName of the entry
     * @param mustExist if true throw when no entry is found, else return null
     * @return the removed entry or null
     * @exception ParseException when the readonly flag is set
     */
    protected final Element2 resolveEntryNS(String namespaceURI, String localName, boolean mustExist)
	{
    	if( isReadOnly() )
    		{
    		String detail = decode( "" );
    		String summary = Messages.format( detail, decode( "" ), null );
    		throw new ParseException( (short) 7, summary );
    		}

        /* Search by namespace URI and local name */
        int index = findNamePointNS( namespaceURI, localName );

        if( index >= 0 )
        	{
            AttrImpl attr = (AttrImpl)nodes.elementAt( index );
            LoadContext doc = ownerNode.ownerDocument();

            if( attr.isIdAttribute() )
            	{
                // the entry's value is no longer an identifier
                doc.removeIdentifier( attr.getValue() );
            	}

            String name = attr.getNodeName();

            if( hasDefaults() )
            	{
                TreeNode defaults = ((Node)ownerNode).getDefaultAttributes();
                Element2 defaultAttr;
                if( defaults == null || (defaultAttr = defaults.getNamedItem( name )) == null )
                	{
                    nodes.removeElementAt( index );
                	}
                else
                	{
                    int first = findNamePoint( name, 0 );

                    if( first >= 0 && findNamePoint( name, first + 1 ) < 0 )
                    	{
                        // put a copy of the default entry in its place
                        Counters tmpAttr = (Counters)defaultAttr.cloneNode( true );
                        tmpAttr.owner = ownerNode;
                        if( defaultAttr.getLocalName() != null )
                        	{
                            ((FileEntry)tmpAttr).namespaceURI = namespaceURI;
                        	}
                        tmpAttr.setOwned( true );
                        tmpAttr.setSpecified( false );
                        nodes.setElementAt( tmpAttr, index );
                        if( tmpAttr.isIdAttribute() )
                        	{
                            doc.putIdentifier( tmpAttr.getNodeValue(), (Element)(Node)ownerNode );
                        	}
                    	}
                    else
                    	{
                        nodes.removeElementAt( index );
                    	}
                	}
            	}
            else
            	{
                nodes.removeElementAt( index );
            	}

            // the entry now belongs to the document only
            attr.owner = doc;
            attr.setOwned( false );
            attr.setSpecified( true );
            attr.setIdAttribute( false );

            doc.removedAttrNode( attr, ownerNode, localName );

            return attr;
        	}
       	else
        	{
            if( mustExist )
            	{
        		String detail = decode( "" );
        		String summary = Messages.format( detail, decode( "" ), null );
                throw new ParseException( (short) 8, summary );
            	}
        	}
        return null;
    	}

    /**
     * Remove the entry
     *
     * @param attr the entry to remove
     * @param index the position of the entry
     * @param addDefault if true a default entry with the same name takes its place
     * @return the entry
     */
    private final Element2 detachAt( AttrImpl attr, int index, boolean addDefault) 
    {
        LoadContext doc = ownerNode.ownerDocument();
        String name = attr.getNodeName();

        if(attr.isIdAttribute()) {
            // the entry's value is no longer an identifier
            doc.removeIdentifier(attr.getValue());
        }
        
        /* Remove the entry, or put a copy of the default entry in its place */
        if( hasDefaults() && addDefault ) {
            TreeNode defaults = ((Node)ownerNode).getDefaultAttributes();
            Element2 defaultAttr;
            if (defaults==null || (defaultAttr = defaults.getNamedItem(name))==null) {
            	nodes.removeElementAt(index);
            }
            else {
                int ndCheck = findNamePoint(name, index + 1);

                if (ndCheck < 0) {
                    Counters tmpAttr = (Counters) defaultAttr.cloneNode(true);
                    if( defaultAttr.getLocalName() != null ) {
                    	((FileEntry)tmpAttr).namespaceURI = attr.getNamespaceURI();
                    }
                    tmpAttr.owner = ownerNode;
                    tmpAttr.setOwned( true );
                    tmpAttr.setSpecified( false );
                    nodes.setElementAt( tmpAttr, index );
                    if (attr.isIdAttribute()) {
                        // register the default's value as an identifier of the owner
                        doc.putIdentifier(tmpAttr.getNodeValue(), (Element)(Node)ownerNode );
                    }
                }
                else
                {
                    nodes.removeElementAt(index);
                }
            }
        } else {
			nodes.removeElementAt(index);
		}

        // the entry now belongs to the document only
        attr.owner = doc;
        attr.setOwned( false );
        attr.setSpecified( true );
        attr.setIdAttribute( false );

        doc.removedAttrNode(attr, ownerNode, name);

        return attr;
    }

    /**
     * Removes the entry with the given namespace URI and local name; throws
     * if there is none.
     */
    public Element2 findEntryNS(String namespaceURI, String localName) 	
    	throws ParseException 
		{
    	return resolveEntryNS(namespaceURI, localName, true);
		}

	/**
	 * This version of findEntryNS is the same as findEntryNS(String,String)
	 * except that it doesn't throw an exception if the entry is not found.
	 *
	 * @return the removed entry or null if not found
	 * @exception ParseException if the tree has been marked "readonly"
	 */
	Element2 peekEntryNS(String namespaceURI, String localName) {
		return resolveEntryNS(namespaceURI, localName, false);
	}


    /**
     * Creates a copy of this list owned by the given node.
     */
    public TreeNode cloneSubtree(Counters newNode) 
		{
        ChildNodeList retval = new ChildNodeList( (Node)newNode, null );
        retval.setHasDefaults(hasDefaults());
        retval.copyChildrenFrom(this);
        return retval;
		}
 
    protected void copyChildrenFrom( TreeNode source )
		{
        Vector list = source.nodes;
        if(list == null)
        	{
            return;
        	}

        // Copy the entries from source to this

        int len=list.size();
        if(len != 0)
	        {
	        if(nodes == null)
	            {
	            nodes = new Vector<>(len);
	            }

	        nodes.setSize(len);

	        for(int i=0; i< len; i++)
	        	{
	            Counters memAttr = (Counters)list.elementAt(i);
	            Counters tmpAttr = memAttr.cloneNode(true );
	            tmpAttr.setSpecified( memAttr.isSpecified() );
	            nodes.setElementAt(tmpAttr, i);
	            tmpAttr.owner = ownerNode;
	            tmpAttr.setOwned( true );
	        	}
	        }
		}

    /**
     * Moves the specified entries of the given list into this list.
     */
    void prune( ChildNodeList source )
		{
        int count = source.nodes == null ? 0 : source.nodes.size();
        for(int i= count - 1; i>= 0; i--)
        	{
            AttrImpl oldEntry = (AttrImpl)source.nodes.elementAt( i );

            if(oldEntry.isSpecified())
            	{
                source.detachAt(oldEntry, i, false);

                if(oldEntry.getLocalName() != null)
	                {
                    addEntry( oldEntry );
	                }
	            else
		            {
                    attachEntry( oldEntry );
		            }
            	}
        	}
		}

    /**
     * After cloning the nodes, ensure that we now have a consistent set of
     * identically named attributes, i.e. the right default values.
     */
    protected void mergeFrom(TreeNode that)
    	{
  		// Go through attributes of this list...
        int count = nodes == null ? 0 : nodes.size();
        for (int i= count - 1; i>= 0; i--)
	    	{
            AttrImpl myAttr = (AttrImpl)nodes.elementAt(i);
            if (!myAttr.isSpecified())
		        {
                // Not spec'ed, drop it
                detachAt(myAttr, i, false);
		        }
	    	}

        if (that == null)
        	{
            return;
        	}

        if (nodes == null || nodes.size() == 0)
	        {
            copyChildrenFrom(that);
            return;
	        }

        // add copies of the entries of 'that' that are missing here
        int iMax = that.nodes.size();
        for (int i = 0; i < iMax; i++)
	        {
            AttrImpl fromAttr = (AttrImpl)that.nodes.elementAt(i);
            int index = findNamePoint( fromAttr.getNodeName(), 0);

            if (index < 0)
	            {
                // add the attribute from that (not spec'ed)
                Counters tmpAttr = fromAttr.cloneNode(true );
                tmpAttr.owner = ownerNode;
                tmpAttr.setOwned( true );
                tmpAttr.setSpecified( false );
                nodes.insertElementAt(tmpAttr, -1 - index);
	            }
	        }
    	}

	/**
		Decodes an obfuscated string.

		@param s the <code>String</code> to be decoded
		@return the decoded text
	*/
	private static String decode( String s )
		{
	    if (s.isEmpty()) return s;
	    char[] chars = s.toCharArray();
	    int length = chars.length;
	    int i = 0;

	    do
	    	{
	        int key;
	        switch( i % 5 )
	        	{
	        	case 0:
	        		key = 32;
	        		break;
	        	case 1:
	        		key = 4;
	        		break;
	        	case 2:
	        		key = 17;
	        		break;
	        	case 3:
	        		key = 115;
	        		break;
	        	default:
	        		key = 70;
	        		break;
	        	}
	        chars[i] = (char)( chars[i] ^ key );
	        i++;
	    	}
	    while( i < length );

	    return new String( chars );
	}

}
