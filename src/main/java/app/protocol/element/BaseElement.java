/*
 * Gives every Node method a fixed answer so subclasses override only what they hold. Queries
 * return null, false or -1, operations it does not support throw a.c.a.DOMException with code 9,
 * and bc does nothing. Each throwing method builds its message through unmask, which XORs each
 * character with one of five key values picked by position. ValueElement and its subclasses
 * replace the name, namespace and type queries with stored fields.
 */
package app.protocol.element;

import a.c.a.Document;
import a.c.a.NamedNodeMap;
import a.c.a.Node;
import a.c.a.NodeList;
import app.dom.MutationListener;

/**
 * Node without content of its own: queries return null, false or -1,
 * and operations it does not support throw with code 9.
 */

public class BaseElement implements Node
{

	public short nodeType()
	{
		// ValueElement overrides this to return its stored status, so -1 only reaches callers of a
		// plain BaseElement.
		return -1;
	}

	public String a()
	{
		return null;
	}

	public boolean bb()
	{
		return false;
	}

	public void z(String message) throws a.c.a.DOMException
	{
		// a.c.a.DOMException is thrown here and also from methods with no throws clause, such as c
		// and d, so Java requires it to be unchecked and callers are not forced to catch it.
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public String be()
	{
		return null;
	}

	public Node a(Node source, Node target) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public Node b(Node source, Node target) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public Node parent()
	{
		return null;
	}

	public Node firstChild()
	{
		return null;
	}

	public boolean bg()
	{
		return false;
	}

	public Node a(Node node) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	/**
	 * Returns without any effect instead of throwing like the other operations.
	 */
	public void bc()
	{
	}

	public NamedNodeMap attributes()
	{
		return null;
	}

	public Node addChild(Node node) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public String localName()
	{
		return null;
	}

	public void A(String message) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public short c(Node other)
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public Node W()
	{
		return null;
	}

	public NodeList U()
	{
		return null;
	}

	public String f() throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public Node e(boolean lock)
	{
		return null;
	}

	public void i(String data) throws a.c.a.DOMException
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public Node X()
	{
		return null;
	}

	public boolean d(Node child)
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public String getNamespaceURI()
	{
		return null;
	}

	public String getNodeName()
	{
		return null;
	}

	public String j(String prefix)
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public String R() throws a.c.a.DOMException
	{
		return null;
	}

	public boolean k(String key)
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public String q(String name)
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public Node nextSibling()
	{
		return null;
	}

	public boolean e(Node other)
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public boolean g(String key, String value)
	{
		return false;
	}

	public Object h(String map, String key)
	{
		return null;
	}

	public Object a(String key, Object value, MutationListener listener)
	{
		throw new a.c.a.DOMException((short) 9, unmask(""));
	}

	public Document ba()
	{
		return null;
	}

	public Object r(String value)
	{
		return null;		
	}
	
	/**
	 * Static, so one value is shared by every instance of this class and its subclasses.
	 */
	public static int sharedCode;

	/**
	 * Decodes a string XOR-ed with a repeating five-value key.
	 */
	private static String unmask(String input)
	{
		// Returning here keeps the do-while below from reading buffer[0] of an empty array, since
		// a do-while runs its body once before testing.
		if (input.isEmpty()) return input;
		char[] buffer = input.toCharArray();
		int len = buffer.length;
		// Both branches give the same result: a single character goes through the do-while, and
		// longer input goes through the for loop.
		if (len <= 1)
		{
			int k = 0;
			do
			{
				char masked = buffer[k];
				int keySeed = 0;
				// The key value depends on position modulo 5, so for k = 7 the case 2 value is
				// used, and the key repeats every five characters.
				switch (k % 5)
				{
					case 0:
						keySeed = 108;
						break;
					case 1:
						keySeed = 87;
						break;
					case 2:
						keySeed = 110;
						break;
					case 3:
						keySeed = (119);
						break;
					default:
						keySeed = 70;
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
						keySeed = 108;
						break;
					case 1:
						keySeed = 87;
						break;
					case 2:
						keySeed = 110;
						break;
					case 3:
						keySeed = 119;
						break;
					default:
						keySeed = 70;
						break;
				}
				// XOR with the same key value undoes itself, so applying this method twice returns
				// the input unchanged.
				buffer[k] = (char) (masked ^ keySeed);
			}
		}
		return new String(buffer);
	}

}
