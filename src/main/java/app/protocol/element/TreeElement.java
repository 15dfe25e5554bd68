/*
 * A node of the writer tree, linked through parent, first and last child, and next sibling;
 * TreeDocument fills the package-private fields directly.
 */
package app.protocol.element;

import a.c.a.NamedNodeMap;
import a.c.a.Node;

/**
 * Element of a writer tree ({@link TreeDocument}): its names, attributes, place in the source, children, and
 * for the element that was matched, a copy of its content as XML text.
 */
public class TreeElement extends ValueElement
{
	Node parent;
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

	public Node parent()
	{
		return parent;
	}

	public Node firstChild()
	{
		return firstChild;
	}

	public Node nextSibling()
	{
		return nextSibling;
	}

	public NamedNodeMap attributes()
	{
		return attributes;
	}

	void add(TreeElement child)
	{
		// Appends at the end in constant time through lastChild. E.g. adding A and then B gives
		// firstChild A, A.nextSibling B and lastChild B.
		child.parent = this;
		if (lastChild == null)
			firstChild = child;
		else
			lastChild.nextSibling = child;
		lastChild = child;
	}
}
