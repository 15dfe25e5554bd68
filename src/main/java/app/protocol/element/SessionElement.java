/*
 * Attribute node whose name comes from the ValueElement value field and whose value is the
 * separate label, with the owning element kept alongside.
 */
package app.protocol.element;

import a.c.a.Element;
import app.dom.Rule;

/**
 * Node of status 2 that holds an owning element and a label.
 */
public class SessionElement extends ValueElement implements a.c.a.Attr
{
	String label;
	Element handler	;
	
	public SessionElement(Element exchange, String name, String alias, String value, String tag, String label)
	{
		super(name, alias, value, tag, (short) 2);
		this.handler = exchange;
		this.label = label;
	}

	public SessionElement()
	{
		// Sets status directly so nodeType returns 2 from this constructor too, matching the other
		// one.
		status = 2;
	}

	public boolean c()
	{
		return true;
	}

	public String getValue()
	{
		return label;
	}

	/**
	 * Returns the same field as getNodeName, so both names always agree.
	 */
	public String getName()
	{
		return value;
	}

	public Element getOwnerElement() 
	{
		return handler;
	}

	public boolean e()
	{
		return false;
	}

	public void setValue(String label) throws a.c.a.DOMException
	{
		this.label = label;
	}

	public Rule getSchemaTypeInfo() {
		return null;
	}

}
