/*
 * Implements Channel by keeping real state in just three places: the listener Vector, the Scope
 * handler and the enabled flag. addListener, removeListener and getListeners all work on the same
 * Vector. setHandler, getHandler and hasHandler all read or write the one handler field. enabled
 * is fixed when the object is built and only isEnabled reads it. Every other Channel method passes
 * two unscramble results to Messages.format and throws the resulting ParseException, so no call
 * order is needed.
 */
package app.events;

import app.dom.api.Channel;
import app.dom.api.Connection;
import app.dom.api.Credentials;
import app.dom.api.ConfigException;
import app.dom.api.Filter;
import app.dom.api.Lookup;
import app.dom.api.Node;
import app.dom.api.Resource;
import app.dom.api.Session;
import app.dom.api.Stream;
import app.metadata.Scope;
import app.dom.ParseException;

import java.util.Vector;

/**
 * Channel that only keeps its listeners, its handler and its enabled flag.
 * Every other operation is unsupported and throws a ParseException with code 9.
 */
public class StubSession implements Channel {
	/**
	 * Whether this Channel is enabled.
	 */
	boolean enabled = true;

	/**
	 * Registered listeners.
	 */
	protected Vector listeners;

	/**
	 * The handler set on this Channel, or null.
	 */
	protected Scope handler = null;

	/**
	 * Default constructor
	 */
	public StubSession() {
		// The no-argument form leaves enabled at its field default of true.
		listeners = new Vector();
	}

	public StubSession(boolean enabled) {
		// Each constructor must create the Vector, because addListener, removeListener and
		// getListeners use it without a null check.
		listeners = new Vector();
		this.enabled = enabled;
	}

	@Override
	public short getPriority() {
		// These methods throw ParseException without declaring it, so it must be an unchecked
		// exception; callers are not forced by the compiler to catch it.
		throw new ParseException((short) 9, Messages.format(unscramble(""),
				unscramble(""), null));
	}

	@Override
	public Channel getParent() {
		throw new ParseException((short) 9, Messages.format(unscramble(""),
				unscramble(""), null));
	}

	@Override
	public void setParent(Channel channel) {
		throw new ParseException((short) 9, Messages.format(unscramble(""),
				unscramble(""), null));
	}

	@Override
	public String getName() {
		throw new ParseException((short) 9, Messages.format(unscramble(""),
				unscramble(""), null));
	}

	@Override
	public void setName(String name) {
		throw new ParseException((short) 9, Messages.format(unscramble(""),
				unscramble(""), null));
	}

	@Override
	public String getLabel() {
		throw new ParseException((short) 9, Messages.format(unscramble(""),
				unscramble(""), null));
	}

	@Override
	public void setLabel(String label) {
		throw new ParseException((short) 9, Messages.format(unscramble(""),
				unscramble(""), null));
	}

	@Override
	public String getTitle() {
		throw new ParseException((short) 9, Messages.format(unscramble(""),
				unscramble(""), null));
	}

	@Override
	public void setTitle(String title) {
		throw new ParseException((short) 9, Messages.format(unscramble(""),
				unscramble(""), null));
	}

	@Override
	public String getDescription() {
		throw new ParseException((short) 9, Messages.format(unscramble(""),
				unscramble(""), null));
	}

	@Override
	public void setDescription(String description) {
		throw new ParseException((short) 9, Messages.format(unscramble(""),
				unscramble(""), null));
	}

	@Override
	public Filter openChannel(boolean server) {
		throw new ParseException((short) 9, Messages.format(unscramble(""),
				unscramble(""), null));
	}

	/**
	 * Tests whether this Channel is enabled.
	 * 
	 * @return Whether the Channel is enabled.
	 **/
	@Override
	public boolean isEnabled() {
		// Returns the value set at construction; no method in this class changes it afterwards.
		return enabled;
	}

	@Override
	public short getVersion() {
		throw new ParseException((short) 9, Messages.format(unscramble(""),
				unscramble(""), null));
	}

	@Override
	public String getAddress() {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public void setOwner(String owner) {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public String getKey() {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public void setKey(String key) {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	/**
	 * Tests whether a handler is set.
	 * 
	 * @return Whether this Channel has a handler.
	 */
	public boolean hasHandler() {
		// The handler starts as null, so this is false until setHandler is given a non-null Scope,
		// and false again after setHandler(null).
		return handler != null;
	}

	@Override
	public Node getLeft() {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public Node getRight() {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public Node getTop() {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public Node getBottom() {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public Node getCenter() {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public void addListener(Channel o) {
		// Vector keeps insertion order and does not check for duplicates, so adding the same
		// Channel twice stores it twice.
		listeners.addElement(o);
	}

	@Override
	public Stream getStream() {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	/**
	 * Removes a listener.
	 **/
	@Override
	public void removeListener(Channel o) {
		// Vector.removeElement drops only the first element equal to o and does nothing if none
		// matches, so a listener added twice needs two removals.
		listeners.removeElement(o);
	}

	@Override
	public boolean isClosed() {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public void addFilter(Filter f) {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public void removeFilter(Filter f) {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public Connection connect(String owner, String key) throws ParseException {
		// The declared ParseException matches what is thrown, but the method still always throws,
		// whatever the arguments.
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public Resource open(String address, String label) throws ParseException {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public Credentials authenticate(String owner, String label, String key, String address)
			throws ParseException {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public Lookup lookup(String label) throws ParseException {
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	@Override
	public Session createSession(int intent, int priority, short place) throws ConfigException {
		// Although only ConfigException is declared, this throws the unchecked ParseException like
		// the other unsupported methods.
		throw new ParseException((short) 9, Messages.format(
				unscramble(""),
				unscramble(""), null));
	}

	public Scope getHandler() {
		// May return null; call hasHandler first if null must be avoided.
		return handler;
	}

	public void setHandler(Scope handler) {
		// Accepts null, which clears the handler.
		this.handler = handler;
	}

	public Vector getListeners() {
		// Returns the field itself, not a copy, so changes a caller makes to it change this
		// Channel's listeners too.
		return listeners;
	}

	/**
	 * XORs each character with a key that cycles over five values.
	 */
	private static String unscramble(String inStr) {
		// Returns an empty input at once, which keeps the loop below from running at all.
		if (inStr.isEmpty()) return inStr;
		char[] in = inStr.toCharArray();
		int len = in.length;
		// For length one the flag starts false, so the first pass goes straight to the XOR step;
		// for longer input the first pass only clears the flag.
		boolean flag = (len <= 1) ? false : true;
		int base = 0;
		// Each outer pass either checks for the end when the flag is set, or XORs the character at
		// index base.
		while (true) {
			if (flag) {
				if (base >= len) {
					return new String(in);
				}
				flag = false;
				continue;
			}
			int pos = base;
			while (true) {
				// The key is chosen by index mod 5; for example index 6 gives 6 % 5 = 1, so that
				// character is XORed with 0x60.
				switch (base % 5) {
				case 0:
					in[pos] ^= 0x1d;
					break;
				case 1:
					in[pos] ^= 0x60;
					break;
				case 2:
					in[pos] ^= 0x59;
					break;
				case 3:
					in[pos] ^= 0x19;
					break;
				default:
					in[pos] ^= 0x2e;
				}
				// Moving base forward and setting the flag makes the next outer pass check base
				// against len. The result is that each index from 0 to len - 1 is XORed exactly
				// once before the method returns.
				base++;
				if (len != 0) {
					flag = true;
					break;
				}
				pos = len;
			}
		}
	}
}
