package app.protocol.element;

import a.c.a.m;
import a.c.a.t;
import a.c.a.u;
import a.c.a.v;
import app.dom.MutationListener;

/**
 * Node without content of its own: queries return null, false or -1,
 * and operations it does not support throw with code 9.
 */

public class BaseElement implements u
{

	public short S()
	{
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

	public void z(String message) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask(""));
	}

	public String be()
	{
		return null;
	}

	public u a(u source, u target) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask(""));
	}

	public u b(u source, u target) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask(""));
	}

	public u T()
	{
		return null;
	}

	public u V()
	{
		return null;
	}

	public boolean bg()
	{
		return false;
	}

	public u a(u node) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask(""));
	}

	public void bc()
	{
	}

	public t Z()
	{
		return null;
	}

	public u b(u node) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask(""));
	}

	public String bd()
	{
		return null;
	}

	public void A(String message) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask(""));
	}

	public short c(u other)
	{
		throw new a.c.a.z((short) 9, unmask(""));
	}

	public u W()
	{
		return null;
	}

	public v U()
	{
		return null;
	}

	public String f() throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask(""));
	}

	public u e(boolean lock)
	{
		return null;
	}

	public void i(String data) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask(""));
	}

	public u X()
	{
		return null;
	}

	public boolean d(u child)
	{
		throw new a.c.a.z((short) 9, unmask(""));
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
		throw new a.c.a.z((short) 9, unmask(""));
	}

	public String R() throws a.c.a.z
	{
		return null;
	}

	public boolean k(String key)
	{
		throw new a.c.a.z((short) 9, unmask(""));
	}

	public String q(String name)
	{
		throw new a.c.a.z((short) 9, unmask(""));
	}

	public u Y()
	{
		return null;
	}

	public boolean e(u other)
	{
		throw new a.c.a.z((short) 9, unmask(""));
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
		throw new a.c.a.z((short) 9, unmask(""));
	}

	public m ba()
	{
		return null;
	}

	public Object r(String value)
	{
		return null;		
	}
	
	public static int sharedCode;

	/**
	 * Decodes a string XOR-ed with a repeating five-value key.
	 */
	private static String unmask(String input)
	{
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
				buffer[k] = (char) (masked ^ keySeed);
			}
		}
		return new String(buffer);
	}

}
