package app.protocol.element;

import a.c.a.t;
import a.c.a.u;

/**
 * Element of a writer tree ({@link TreeDocument}): its names, attributes, place in the source, children, and
 * for the element that was matched, a copy of its content as XML text.
 */
public class TreeElement extends ValueElement
{
	u parent;
	TreeElement firstChild;
	TreeElement lastChild;
	TreeElement nextSibling;
	FieldArray attributes;
	int line;
	String content;

	public TreeElement(String namespace, String localName, int line)
	{
		super(null, namespace, localName, localName, (short) 1);
		this.line = line;
	}

	public u T()
	{
		return parent;
	}

	public u V()
	{
		return firstChild;
	}

	public u Y()
	{
		return nextSibling;
	}

	public t Z()
	{
		return attributes;
	}

	void add(TreeElement child)
	{
		child.parent = this;
		if (lastChild == null)
			firstChild = child;
		else
			lastChild.nextSibling = child;
		lastChild = child;
	}
}
