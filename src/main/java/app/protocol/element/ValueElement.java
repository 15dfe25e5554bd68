/*
 * Stores the name parts, namespace and node type given at construction and returns them from the
 * matching BaseElement queries.
 */
package app.protocol.element;

/**
 * Node that keeps its name parts, namespace and status in fields.
 */
public class ValueElement extends BaseElement
{
	String value;
	String name;
	String alias;
	String tag;
	short status;
	boolean enabled;
	
	/**
	 * Parameter order differs from the getters: value feeds getNodeName, name feeds be, tag feeds
	 * localName and alias feeds getNamespaceURI.
	 */
	public ValueElement(String name, String alias, String value, String tag, short status)
	{
		this.name = name;
		this.alias = alias;
		this.value = value;
		this.tag = tag;
		this.status = status;
	}

	/**
	 * Leaves every field at its default, so nodeType returns 0 and the name queries return null
	 * until a subclass sets them.
	 */
	public ValueElement()
	{
	}

	@Override    
	public String getNodeName()
	{
		return value;
	}

	@Override
	public String be()
	{
		return name;
	}

	@Override
	public String localName()
	{
		return tag;
	}

	@Override
	public String getNamespaceURI()
	{
		return alias;
	}

	@Override
	public short nodeType()
	{
		return status;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled, boolean propagate)
	{
		// Only the first argument is stored, and propagate is not read.
		this.enabled = enabled;
	}

}
