/*
 * Builds a tree of TreeElements from parser events: startElement descends, endElement climbs back
 * through parent, and emptyElement adds a leaf without moving. Alongside this, copy mode writes
 * the events as XML text into a buffer. startCopy arms ownerPending so that the next created
 * element becomes the copy's owner, and endTag with last set hands the text to that owner and ends
 * the mode. The namespaces stack records the namespace of each open copied tag, so xmlns is
 * written only where it changes.
 */
package app.protocol.element;

import a.a.a.b.XMLAttributes;
import a.a.a.b.XMLString;
import a.c.a.Node;

import java.util.Stack;

/**
 * The writer tree that {@link ElementHandler} fills: a read-only document of {@link TreeElement}s
 * with their places in the source. While an element is being copied (from the start that carries
 * the namespace context to the end marked as the last), its start and end tags, text, comments,
 * processing instructions and CDATA sections are written as XML text, which the element created
 * next after the copy began keeps as its content.
 */
public class TreeDocument extends ExtendedElement
{
	/**
	 * Sentinel parent with no names and line -1; the document's elements hang below it.
	 */
	private final TreeElement root = new TreeElement(null, null, -1);
	private TreeElement current = root;
	/**
	 * Non-null exactly while copying, and every copy writer checks it first.
	 */
	private StringBuffer copy;
	private TreeElement copyOwner;
	private boolean ownerPending;
	private boolean inCdata;
	private final Stack namespaces = new Stack();

	public TreeDocument()
	{
		status = 9;
	}

	public Node firstChild()
	{
		return root.firstChild;
	}

	/** A comment inside the copy. */
	public void comment(XMLString text)
	{
		if (copy != null)
			copy.append("<!--").append(text.toString()).append("-->");
	}

	/** A processing instruction inside the copy. */
	public void processingInstruction(String target, String data)
	{
		if (copy != null)
			copy.append("<?").append(target).append(' ').append(data).append("?>");
	}

	/** Text inside the copy. */
	public void characters(XMLString text)
	{
		if (copy == null)
			return;
		// Inside CDATA the opening marker is already written, so the text goes in raw.
		if (inCdata)
			copy.append(text.toString());
		else
			escape(text.toString(), false);
	}

	/** The start of the element that is copied. */
	public void startCopy(a.a.a.b.QName name, XMLAttributes attributes, a.a.a.b.NamespaceContext context)
	{
		copy = new StringBuffer();
		namespaces.clear();
		ownerPending = true;
		startTag(name, attributes);
	}

	/** A start tag inside the copy. */
	public void startTag(a.a.a.b.QName name, XMLAttributes attributes)
	{
		if (copy == null)
			return;
		copy.append('<').append(name.localPart);
		String namespace = name.uri == null ? "" : name.uri;
		// An xmlns is written only when the namespace differs from the enclosing copied tag. E.g.
		// an outer tag in "n" gets xmlns="n", a child in "n" gets none, and a child with no
		// namespace gets xmlns="".
		if (!namespace.equals(namespaces.isEmpty() ? "" : namespaces.peek()))
		{
			copy.append(" xmlns=\"");
			escape(namespace, true);
			copy.append('"');
		}
		namespaces.push(namespace);
		for (int i = 0; i < attributes.getLength(); i++)
		{
			// Attributes keep only their local names, so prefixes and attribute namespaces are
			// left out of the copy.
			copy.append(' ').append(attributes.getName(i).localPart).append("=\"");
			escape(attributes.getValue(i), true);
			copy.append('"');
		}
		copy.append('>');
	}

	/** An end tag inside the copy; the last one ends the copy. */
	public void endTag(a.a.a.b.QName name, boolean last)
	{
		if (copy == null)
			return;
		copy.append("</").append(name.localPart).append('>');
		// Pops what startTag pushed, keeping the stack in step with the open copied tags.
		namespaces.pop();
		if (last)
		{
			// Needs an owner, that is, an element created since startCopy.
			copyOwner.content = copy.toString();
			copy = null;
			copyOwner = null;
			ownerPending = false;
		}
	}

	/** An element starts: it is added to the tree and its children follow. */
	public void startElement(a.a.a.b.QName name, XMLAttributes attributes, int line, int column)
	{
		current = create(name, attributes, line);
	}

	/** An empty element: it is added to the tree. */
	public void emptyElement(a.a.a.b.QName name, XMLAttributes attributes, int line, int column)
	{
		create(name, attributes, line);
	}

	/** The element that started last ends. */
	public void endElement()
	{
		current = (TreeElement) current.parent;
	}

	/** A CDATA section starts. */
	public void startCDATA()
	{
		inCdata = true;
		if (copy != null)
			copy.append("<![CDATA[");
	}

	/** A CDATA section ends. */
	public void endCDATA()
	{
		inCdata = false;
		if (copy != null)
			copy.append("]]>");
	}

	private TreeElement create(a.a.a.b.QName name, XMLAttributes attributes, int line)
	{
		TreeElement element = new TreeElement(name.uri, name.localPart, line);
		int count = attributes.getLength();
		a.c.a.Attr[] nodes = new a.c.a.Attr[count];
		for (int i = 0; i < count; i++)
		{
			a.a.a.b.QName attribute = attributes.getName(i);
			// The local name is passed as the qualified name as well.
			nodes[i] = new SessionElement(null, null, attribute.uri, attribute.localPart, attribute.localPart, attributes.getValue(i));
		}
		element.attributes = new FieldArray(nodes);
		current.add(element);
		// The first element created after startCopy claims the copy.
		if (ownerPending)
		{
			copyOwner = element;
			ownerPending = false;
		}
		return element;
	}

	private void escape(String text, boolean attribute)
	{
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// Escapes <, & and >, and escapes a double quote only in attribute values, where it
			// would close the quoted value.
			if (c == '<')
				copy.append("&lt;");
			else if (c == '&')
				copy.append("&amp;");
			else if (c == '>')
				copy.append("&gt;");
			else if (c == '"' && attribute)
				copy.append("&quot;");
			else
				copy.append(c);
		}
	}
}
