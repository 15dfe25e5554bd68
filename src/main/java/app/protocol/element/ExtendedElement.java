/*
 * Supplies the document interface on top of ValueElement without holding any document content.
 * Read-only queries such as getDoctype, documentElement, getElementsByTagName and getXmlEncoding
 * return null, and getStrictErrorChecking returns false. Setters, getXmlStandalone, getDomConfig,
 * n, f and most node factories throw a.c.a.DOMException with code 9. Name, namespace and type
 * queries still come from the ValueElement fields, which the inherited no-argument constructor
 * leaves unset, so nodeType returns 0.
 */
package app.protocol.element;

import a.c.a.DocumentFragment;
import a.c.a.DocumentType;
import a.c.a.DOMImplementation;
import a.c.a.Element;
import a.c.a.EntityReference;
import a.c.a.Node;
import a.c.a.NodeList;
import a.c.a.ProcessingInstruction;
import a.c.a.Text;
import app.dom.Store;

/**
 * Document node: queries return null or false, and operations it does
 * not support throw with code 9.
 */

public class ExtendedElement extends ValueElement implements a.c.a.Document
{

	/**
	 * Every setter here throws, so document properties cannot be changed, and getXmlVersion,
	 * getDocumentURI and getStrictErrorChecking keep returning null or false.
	 */
	@Override
	public void setXmlStandalone(boolean pending)
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public boolean getXmlStandalone()
	{
		// Unlike the getters around it, this query throws instead of returning a default, so code
		// reading document properties must be ready for a.c.a.DOMException here.
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public void setStrictErrorChecking(boolean filter)
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public String getXmlVersion()
	{
		return null;
	}

	@Override
	public void setXmlVersion(String space) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public boolean getStrictErrorChecking()
	{
		return false;
	}

	@Override
	public DocumentType getDoctype()
	{
		return null;
	}

	@Override
	public String getDocumentURI()
	{
		return null;
	}

	@Override
	public DOMImplementation getImplementation()
	{
		return null;
	}

	@Override
	public void setDocumentURI(String detail)
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public Node f(Node from) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	/**
	 * With no stored root, this method and getElementsByTagName, getElementsByTagNameNS and
	 * getElementById return null rather than an empty result, so callers must check for null
	 * before using the result.
	 */
	@Override
	public Element documentElement()
	{
		return null;
	}

	@Override
	public void n()
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public NodeList getElementsByTagName(String path)
	{
		return null;
	}

	@Override
	public Store getDomConfig()
	{
		// Throws instead of returning null, so a caller can never get a Store from this document.
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public NodeList getElementsByTagNameNS(String name, String value)
	{
		return null;
	}

	@Override
	public Node renameNode(Node other, String keyref1, String keyref2) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public Node importCopy(Node flag, boolean added) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public Element getElementById(String namespace)
	{
		return null;
	}

	@Override
	public Element newElement(String nodeName) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	/**
	 * This factory, newTextNode and newComment return null where the other factories throw, so a
	 * caller that skips the null check fails later with a NullPointerException rather than here.
	 */
	@Override
	public DocumentFragment createDocumentFragment()
	{
		return null;
	}

	@Override
	public Text newTextNode(String schemeName)
	{
		return null;
	}

	@Override
	public a.c.a.Comment newComment(String node)
	{
		return null;
	}

	@Override
	public a.c.a.CDATASection newCDATASection(String id) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public ProcessingInstruction newProcessingInstruction(String type, String content) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public a.c.a.Attr newAttribute(String sourceUri) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public EntityReference newEntityReference(String action) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public Element newElementNS(String name, String value) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public a.c.a.Attr newAttributeNS(String name, String ns) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask2(""));
	}

	@Override
	public String getInputEncoding()
	{
		return null;
	}

	@Override
	public String getXmlEncoding()
	{
		return null;
	}

	/**
	 * Decodes a string XOR-ed with a repeating five-value key.
	 */
	private static String unmask2(String input)
	{
		// Same scheme as unmask in BaseElement but with its own five key values, and the empty
		// check again keeps the do-while from indexing an empty array.
		if (input.isEmpty()) return input;
		char[] buffer = input.toCharArray();
		int len = buffer.length;
		if (len <= 1)
		{
			int k = 0;
			do
			{
				char masked = buffer[k];
				int keySeed = 0;
				// k % 5 picks the key, so k = 12 gives case 2, and the cycle restarts every five
				// characters.
				switch (k % 5)
				{
					case 0:
						keySeed = 113;
						break;
					case 1:
						keySeed = 120;
						break;
					case 2:
						keySeed = 104;
						break;
					case 3:
						keySeed = (117);
						break;
					default:
						keySeed = 101;
						break;
				}
				buffer[k] = (char) (masked ^ keySeed);
				k++;
			} while (k < len);
		} else
		{
			for (int k = 0; k < len; k++)
			{
				char masked = buffer[k];
				int keySeed = 0;
				switch (k % 5)
				{
					case 0:
						keySeed = 113;
						break;
					case 1:
						keySeed = 120;
						break;
					case 2:
						keySeed = 104;
						break;
					case 3:
						keySeed = 117;
						break;
					default:
						keySeed = 101;
						break;
				}
				buffer[k] = (char) (masked ^ keySeed);
			}
		}
		return new String(buffer);
	}
	
}
