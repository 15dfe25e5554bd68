package app.compile.metadata.tree;

import a.c.a.Element;
import a.c.a.Node;
import app.compile.tree.AbstractStage;
import app.compile.tree.ScopeRef;
import app.compile.tree.ValueStack;
import app.payload.Channel;
import app.payload.ChannelException;
import app.payload.Payload;
import app.metadata.Binding;
import app.metadata.Handle;
import app.metadata.Names;
import app.metadata.Request;
import app.metadata.Scope;
import app.metadata.Target;
import app.metadata.values.Source;
import app.model.Declaration;
import app.strings.Keys;
import app.strings.NodeQueries;
import app.base.Descriptor;

class SessionBuilder extends AbstractStage {

	/**
	 * Creation of the stage
	 */
	public SessionBuilder(Factory s, BuildConstants c) {
		super(s, c);
	}

	/**
	 * This method is called to create a request in context.
	 * The request is compiled in the same way as in the case
	 * of session.
	 */
	protected Request executeRequest(Element root, ScopeRef scopes,
									 Scope scope, Binding bind) {

		// fetch all the arguments of the node: id, ref, value,
		// the descriptor and the source
		Object args[] = reader.read(root, false, scopes);
		
		String id  = (String)args[BuildConstants.ID];
		String ref = (String)args[BuildConstants.REF];
		String val = (String)args[BuildConstants.VALUE];
		
		Descriptor des = (Descriptor)args[BuildConstants.PROVIDER_DESCRIPTOR];
		Source    src = (Source)args[BuildConstants.SOURCE];
		
		Object composition = root.attributeNode(Names.COMPOSITION);
		
		Target p = null;

		if (composition != null) {
			if (des != null) {
				// the target of this request is provided by the descriptor
				p = (Target) factory.resolve(scopes, 1, des, root);
				
				// compile the handle of the composition
				Element c = NodeQueries.firstElement(root);
				
				if (c != null
						&& NodeQueries.getLabel(c).equals(Names.HANDLE)) {
					parseHandle(c, args, false, scopes);
					c = NodeQueries.nextElement(c);
				}
				
				if (c != null) {
					reportError(decryptString(""), new Object[]{}, c);
				}
				
				val = des.value;
			}
		} else {
			p = buildSession(root, args, scopes, scope, false, bind);
		}
		// 1: by id, 2: by reference
		int uri = 0;
		if (id != null)
			uri = 1;
		else if (ref != null) {
			// the reference is used as the id of the request
			uri = 2;
			id = ref;
			ref = null;
		}
		
		Request req = null;
		if (p != null) {
			if (factory.nodePool == null)
				req = new Request();
			else
				req = factory.nodePool.newRequest();
			
			req.target = p;
			req.sourceValue = src.shortValue();
			req.uriType = (short) uri;
			
			if ( id != null ) {
				req.uri = new Payload();			
				req.uri.text = id;
			}
		}
		
		reader.release(args, scopes);
		
		if ( id != null ) {
			if ( ref != null )
				reportError(decryptString(""), new Object[]{}, root);
		}
		
		if (uri == 1 && src != null && src.intValue() != 0)
			reportError(decryptString(""), new Object[]{}, root);
		
		// resolve the uri of the request on the channel of its target
		if (id != null) {
			if (p != null) {
				lookupContext.setOrigin(scopes.origin);
				try {
					applyRequest(req);
				} catch (ChannelException ex) {
					reportError(ex.getMessageKey(), ex.getArguments(), root);
					reportError(decryptString(""), new Object[]{}, root);
				}
				
				if ( p.getChannel().isWriteOnly() )
					reportError(decryptString(""), new Object[]{}, root);
				
				if (p.getMode() == 2) { 
					if (req.uriType != 0) {
						if (req.uriType != 2)
							reportError(decryptString(""), new Object[]{}, root);
						else if (!p.getUri().key.equals(req.uri.key))
							reportError(decryptString(""), new Object[]{}, root);
					}
				}
			}
		}
		
		return req;
	}
	
	protected Target prepareSession(Element current, ScopeRef scopes, Scope scope) {
		
		// fetch all the arguments of the node
		Object[] args = reader.read(current, true, scopes);

		// build the target of the node
		Target session = buildSession(current, args, 
				scopes, scope, true, null);
		
		reader.release(args, scopes);

		return session;
	}
	
	/**
	 * Creates the actual target and not a request for it
	 * to the provider.
	 * 
	 * @param current the element of the session
	 * @param args the arguments read from the element
	 * @param scopes the scopes used to resolve the references
	 * @param scope the scope in which to add the target
	 * @param sc true when the session is prepared on its own
	 * @param bind the binding of the target, may be null
	 * 
	 * @return the target that was created, or null when it has no identifier
	 */
	Target buildSession(Element current, Object[] args, 
						ScopeRef scopes, Scope scope, boolean sc,
						Binding bind) {
		// fetch the arguments of the node: id, ref, source, value
		String id  = (String)args[BuildConstants.ID];
		String ref = (String)args[BuildConstants.REF];
		Source src = (Source)args[BuildConstants.TARGET_SOURCE];
		String val = (String)args[BuildConstants.VALUE];
		
		Descriptor	des = (Descriptor)args[BuildConstants.CHANNEL_DESCRIPTOR];
		
		//------------------------------------------------------------
		// create the target

		Target p;
		if (factory.nodePool == null)
			p = new Target();
		else
			p = factory.nodePool.newTarget();
		
		if (val != null) {
			val = ValueStack.normalize(val);
		}
		
		// 1: by id, 2: by reference
		short  uri = 0;
		String ref_o = null;
		Binding binding = null;
		// 1: prepared session, 2: bound target
		short mode = 0;
		if (sc) {
			ref_o = scopes.namespace;
			mode = 1;
		} else {
			if (bind != null) {
				binding = bind;
				mode = 2;
			}
			if (src == null) {
				if (scopes.implicit)
					ref_o = scopes.namespace;
			} else if (src.intValue() == 1) {
				ref_o = scopes.namespace;
			}
		}
		
		Payload uri_o = null;
		if (sc) {
			if (ref != null) {
				uri_o = new Payload();
				uri_o.text = ref;
				uri = 2;
			} else if (id != null) {
				uri_o = new Payload();
				uri_o.text = id;
				uri = 1;
			}
		}
		
		// compile the handle, if any
		Element n = NodeQueries.firstElement(current);
		
		Handle term = null;
		if (n != null && NodeQueries.getLabel(n).equals(Names.HANDLE)) {
			term = parseHandle(n, args, false, scopes);
			n = NodeQueries.nextElement(n);
		}
		
		boolean doarg = false;
		Channel channel = null;
		if (n != null && NodeQueries.getLabel(n).equals(Names.CHANNEL)) {
			channel = factory.bindingBuilder.buildBinding(n, scopes, scope);
			doarg = true;
			n = NodeQueries.nextElement(n);
		}
		
		// otherwise look the channel up by its descriptor
		if (channel == null) {
			Declaration other = null;
			if (des != null) {
				other = (Declaration) factory.resolve(scopes, 7, des, current);
				if (other == null) {
					reportError(decryptString(""), new Object[]{}, current);
				} else if (other.getKind() != 16) {
					reportError(decryptString(""), new Object[]{}, current);
				} else
					channel = (Channel) other;
			}
		}
		
		// the target should have a channel for normal operation
		if (channel == null)
			channel = Scope.EMPTY_NAME;
		
		//-----------------------------------------------------------
		p.define(val, ref_o, channel, 
				uri, mode, uri_o, binding, term);
		
		// register the prepared target in the scope
		if (sc && val != null)
			scope.add(p);

		// FINALLY PERFORM ALL THE AVAILABILITY CHECKS ---------------
		if ( val == null ) {
			if (sc)
				reportError(decryptString(""), new Object[]{}, current);
			else
				reportError(decryptString(""), (Object[]) null, current);
			val = decryptString("");
		}
		
		if ( n != null ) {
			reportError(decryptString(""), new Object[]{}, n);
		}
		
		if ( id != null && ref != null) {
			reportError(decryptString(""), new Object[]{}, current);
		}
		
		if ( doarg && des != null ) {
			reportError(decryptString(""), new Object[]{}, current);
		}
	
		// check the channel against the value ----------------------
		checkId(val, channel, current);
		
		// resolve the uri of the target on its channel
		if (uri_o != null) {
			lookupContext.setOrigin(scopes.origin);
			try {
				applyTarget(p);
			} catch (ChannelException ex) {
				reportError(ex.getMessageKey(), ex.getArguments(), current);
				reportError(decryptString(""), new Object[]{}, current);
			}
		}
		
		if (uri_o != null && channel.isWriteOnly()) {
			reportError(decryptString(""), new Object[]{}, current);
		}
		
		if (val != null && val.equals(Keys.RESERVED_VALUE))
			reportError(decryptString(""), (Object[]) null, current);
		
		if (ref_o != null && ref_o.equals(Names.RESERVED_SCOPE))
			reportError(decryptString(""), new Object[]{}, current);
		
		// a target without identifier is not returned
		if (p.getIdentifier() == null)
			p = null;
		
		return p;
	}
	
	/**
	 * Resolves the uri of the target on its channel
	 */
	void applyTarget(Target reg) throws ChannelException {
		reg.getChannel().resolve(reg.getUri().text, lookupContext, reg.getUri());
		reg.getChannel().resolve(reg.getUri().getPath(), lookupContext, reg.getUri());
	}
	
	void applyRequest(Request reg) throws ChannelException {
		reg.target.getChannel().resolve(reg.uri.text, lookupContext, reg.uri);
		reg.target.getChannel().resolve(reg.uri.getPath(), lookupContext, reg.uri);
	}
	
	private static String decryptString( String simpleString )
	{
		if (simpleString.isEmpty()) return simpleString;
		char[] simpleArray = simpleString.toCharArray( );
		int simpleLength = simpleArray.length;
		int STRING_OBFUS_KEY = 5;
		int ii = 0;
		do
		{
			switch( ii % STRING_OBFUS_KEY )
			{
			case 0:
			simpleArray[ii] = ( char )( simpleArray[ii] ^ 34 );
			break;
			case 1:
			simpleArray[ii] = ( char )( simpleArray[ii] ^ 3 );
			break;
			case 2:
			simpleArray[ii] = ( char )( simpleArray[ii] ^ 62 );
			break;
			case 3:
			simpleArray[ii] = ( char )( simpleArray[ii] ^ 99 );
			break;
			default:
			simpleArray[ii] = ( char )( simpleArray[ii] ^ 14 );
			break;
			}
			ii++;
		}
		while( ii < simpleLength );
		return new String( simpleArray );
}

}
