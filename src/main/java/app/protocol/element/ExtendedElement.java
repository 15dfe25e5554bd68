package app.protocol.element;

import a.c.a.n;
import a.c.a.o;
import a.c.a.p;
import a.c.a.q;
import a.c.a.s;
import a.c.a.u;
import a.c.a.v;
import a.c.a.x;
import a.c.a.y;
import app.dom.Store;

/**
 * Document node: queries return null or false, and operations it does
 * not support throw with code 9.
 */

public class ExtendedElement extends ValueElement implements a.c.a.m
{

	@Override
	public void a(boolean pending)
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public boolean j()
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public void b(boolean filter)
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public String k()
	{
		return null;
	}

	@Override
	public void l(String space) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public boolean l()
	{
		return false;
	}

	@Override
	public o b()
	{
		return null;
	}

	@Override
	public String m()
	{
		return null;
	}

	@Override
	public p c()
	{
		return null;
	}

	@Override
	public void m(String detail)
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public u f(u from) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public q d()
	{
		return null;
	}

	@Override
	public void n()
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public v g(String path)
	{
		return null;
	}

	@Override
	public Store o()
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public v d(String name, String value)
	{
		return null;
	}

	@Override
	public u a(u other, String keyref1, String keyref2) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public u a(u flag, boolean added) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public q h(String namespace)
	{
		return null;
	}

	@Override
	public q a(String nodeName) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public n e()
	{
		return null;
	}

	@Override
	public y b(String schemeName)
	{
		return null;
	}

	@Override
	public a.c.a.l c(String node)
	{
		return null;
	}

	@Override
	public a.c.a.j d(String id) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public x a(String type, String content) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public a.c.a.i e(String sourceUri) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public s f(String action) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public q b(String name, String value) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public a.c.a.i c(String name, String ns) throws a.c.a.z
	{
		throw new a.c.a.z((short) 9, unmask2(""));
	}

	@Override
	public String h()
	{
		return null;
	}

	@Override
	public String i()
	{
		return null;
	}

	/**
	 * Decodes a string XOR-ed with a repeating five-value key.
	 */
	private static String unmask2(String input)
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
