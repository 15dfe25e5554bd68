/*
 * Shared plumbing for Document implementations: a lock-guarded attribute map whose changes are
 * announced through a lazily created PropertyChangeSupport, plus two Vector-backed listener lists
 * for content and named events. Subclasses supply start, stop, page, scale and names, and call the
 * protected setAttribute, fireContentInserted and fireEvent methods to notify whoever registered.
 * The list and image accessors throw UnsupportedOperationException unless a subclass overrides
 * them. The change support and both listener lists are created on first registration, so each fire
 * method returns at once while nobody has registered.
 */
package app.ui.model;

import app.ui.events.BuildFlags;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class AbstractDocument implements Document
{
	
	/**
	 * Null until setStorage is called; within this class it is only read back by getStorage.
	 */
	protected Storage storage=null;
	
	
	/**
	 * Holds only non-null values, because setAttribute removes a key instead of storing null;
	 * every read and write happens while holding lock.
	 */
	protected Map attributes=new HashMap();

	
	/**
	 * Monitor for all attribute access, separate from the document object itself, so synchronizing
	 * on the document does not block attribute reads or writes.
	 */
	protected Object lock=new Object();
	
	/**
	 * Stays null until the first addPropertyChangeListener call; while it is null, removals return
	 * quietly and setAttribute fires nothing.
	 */
	protected PropertyChangeSupport changeSupport;

	
	public AbstractDocument()
	{
	}

	
	public abstract void start() throws AppException;

	
	public abstract void stop() throws AppException;

	
	public void setStorage(Storage storage) {
		this.storage=storage;
	}
	
	
	public Storage getStorage()
	{
		return this.storage;
	}

	
	public abstract GeoVertex getPage();

	
	public abstract float getScale();
	
	
	public abstract String[] getNames();
	
	
	/**
	 * Because null values are never stored, a null result always means the key is absent.
	 */
	public Object getAttribute(String key) throws IllegalArgumentException
	{
		if (key==null) {
			throw new IllegalArgumentException(decode(""));
		}
		
		synchronized(lock)
		{
			return this.attributes.get(key);
		}
	}
	
	
	public Map getAttributes()
	{
		synchronized(this.lock)
		{
			// Returns a shallow copy taken under the lock, so callers can iterate or change it
			// without affecting the document; the cast requires attributes to still be a HashMap,
			// and any other Map type would raise ClassCastException here.
			return (Map)((HashMap)this.attributes).clone();
		}
	}

	
	public List getLayers() throws UnsupportedOperationException,AppException
	{
		throw new UnsupportedOperationException(decode(""));
	}
	
	
	public void setLayers(List list) throws UnsupportedOperationException,AppException
	{
		throw new UnsupportedOperationException(decode(""));
	}
	
	
	public List getFonts() throws UnsupportedOperationException,AppException
	{
		// Prints to standard output before throwing, unlike the other unsupported accessors.
		System.out.println(decode(""));
		throw new UnsupportedOperationException(decode(""));
	}
	
	
	public void setFonts(List list) throws UnsupportedOperationException,AppException
	{
		throw new UnsupportedOperationException(decode(""));
	}
	
	
	public List getTags() throws UnsupportedOperationException,AppException
	{
		throw new UnsupportedOperationException(decode(""));
	}
	
	
	public void setTags(List list) throws UnsupportedOperationException,AppException
	{
		throw new UnsupportedOperationException(decode(""));
	}
	
	
	public BufferedImage getImage() throws UnsupportedOperationException,AppException
	{
		throw new UnsupportedOperationException(decode(""));
	}
	
	
	public void addPropertyChangeListener(String targetEvent,PropertyChangeListener listener) throws IllegalArgumentException
	{
		if (targetEvent==null) {
			throw new IllegalArgumentException(decode(""));
		}
		if (listener==null) {
			throw new IllegalArgumentException(decode(""));
		}

		// The first registration creates the support with this document as the source of every
		// event.
		if (this.changeSupport==null) {
			this.changeSupport=new PropertyChangeSupport(this);
		}
		
		this.changeSupport.addPropertyChangeListener(targetEvent,listener);
	}
	
	
	public void addPropertyChangeListener(PropertyChangeListener listener) throws IllegalArgumentException
	{
		if (listener==null) {
			throw new IllegalArgumentException(decode(""));
		}

		if (this.changeSupport==null) {
			this.changeSupport=new PropertyChangeSupport(this);
		}
		
		this.changeSupport.addPropertyChangeListener(listener);
	}
	
	
	public void removePropertyChangeListener(String targetEvent,PropertyChangeListener listener) throws IllegalArgumentException
	{
		if (targetEvent==null) {
			throw new IllegalArgumentException(decode(""));
		}
		if (listener==null) {
			throw new IllegalArgumentException(decode(""));
		}

		// Nothing has ever been registered, so there is nothing to remove.
		if (this.changeSupport==null) {
			return;
		}
		
		this.changeSupport.removePropertyChangeListener(targetEvent,listener);
	}
	
	
	public void removePropertyChangeListener(PropertyChangeListener listener) throws IllegalArgumentException
	{
		if (listener==null) {
			throw new IllegalArgumentException(decode(""));
		}

		if (this.changeSupport==null) {
			return;
		}
		
		this.changeSupport.removePropertyChangeListener(listener);
	}
	
	
	protected void setAttribute(String key,Object value) throws IllegalArgumentException
	{
		if (key==null) {
			throw new IllegalArgumentException(decode(""));
		}
		
		Object oldValue;
		
		synchronized(lock)
		{
			// The old value is read in the same locked block as the update, so the fired event
			// reports exactly the value that was replaced.
			oldValue=this.attributes.get(key);
			
			// A null value deletes the key; for example, setAttribute(k, null) after k held 5
			// fires old 5 and new null.
			if (value==null)
			{
				this.attributes.remove(key);
			}
			else
			{
				this.attributes.put(key,value);
			}
		}
	
		// Firing happens after the lock is released, so listener code runs without holding lock;
		// PropertyChangeSupport sends nothing when old and new are equal and non-null, so setting
		// the same value again notifies nobody.
		if (this.changeSupport==null) {
			return;
		}
		
		this.changeSupport.firePropertyChange(key,oldValue,value);
	}
	
	
	/**
	 * Created by the first addContentListener call; the Vector also serves as its own monitor.
	 */
	protected Vector contentListeners;
	
	
	protected void fireContentInserted(char[] ca,int start,int length) {
		
		if (contentListeners==null) {
			return;
		}
		
		Iterator i;
		
		synchronized(contentListeners) {
			// Delivery iterates a clone taken under the lock, so a listener may add or remove
			// listeners during delivery without a ConcurrentModificationException; such changes
			// take effect from the next fire.
			i=((Vector)contentListeners.clone()).iterator();
		}
		
		while(i.hasNext()) {
			ContentListener l=(ContentListener)i.next();
			
			// A listener that throws stops delivery to every listener after it.
			l.contentInserted(ca,start,length);
		}
	}
	
	
	public void addContentListener(ContentListener listener) throws IllegalArgumentException
	{
		if (listener==null) {
			throw new IllegalArgumentException(decode(""));
		}
		
		if (contentListeners==null) {
			contentListeners=new Vector();
		}

		synchronized(contentListeners) {
			// Duplicates are kept, so a listener added twice gets each event twice;
			// Vector.remove(Object) takes out only the first occurrence.
			contentListeners.addElement(listener);
		}
	}


	public void removeContentListener(ContentListener listener) throws IllegalArgumentException
	{
		if (listener==null) {
			throw new IllegalArgumentException(decode(""));
		}
		
		if (contentListeners==null) {
			return;
		}

		synchronized(contentListeners) {
			contentListeners.remove(listener);
		}
	}


	/**
	 * Created by the first addEventListener call and used as its own monitor, like
	 * contentListeners.
	 */
	protected Vector eventListeners;
	
	
	public void addEventListener(BuildFlags listener) throws IllegalArgumentException
	{
		if (listener==null) {
			throw new IllegalArgumentException(decode(""));
		}
		
		if (eventListeners==null) {
			eventListeners=new Vector();
		}

		synchronized(eventListeners) {
			eventListeners.addElement(listener);
		}
	}


	public void removeEventListener(BuildFlags listener) throws IllegalArgumentException
	{
		if (listener==null) {
			throw new IllegalArgumentException(decode(""));
		}
		
		if (eventListeners==null) {
			return;
		}

		synchronized(eventListeners) {
			eventListeners.remove(listener);
		}
	}

	
	/**
	 * The three fireEvent overloads share the same snapshot delivery and differ only in which
	 * eventOccurred overload they call.
	 */
	protected void fireEvent(String name,int p1,int p2) {
		if (eventListeners==null) {
			return;
		}
		
		Iterator i;
		
		synchronized(eventListeners) {
			i=((Vector)eventListeners.clone()).iterator();
		}
		
		while(i.hasNext()) {
			BuildFlags l=(BuildFlags)i.next();
			
			l.eventOccurred(name,p1,p2);
		}
	}
	
	
	protected void fireEvent(String name,int p1) {
		if (eventListeners==null) {
			return;
		}
		
		Iterator i;
		
		synchronized(eventListeners) {
			i=((Vector)eventListeners.clone()).iterator();
		}
		
		while(i.hasNext()) {
			BuildFlags l=(BuildFlags)i.next();
			
			l.eventOccurred(name,p1);
		}
	}
	

	protected void fireEvent(String name) {
		if (eventListeners==null) {
			return;
		}
		
		Iterator i;
		
		synchronized(eventListeners) {
			i=((Vector)eventListeners.clone()).iterator();
		}
		
		while(i.hasNext()) {
			BuildFlags l=(BuildFlags)i.next();
			
			l.eventOccurred(name);
		}
	}
	
	
	// Decodes an obfuscated string constant.
	private static String decode(String s)
	{
		// An empty input is returned at once, since the do-while body would otherwise read
		// chars[0] of an empty array and throw.
		if (s.isEmpty()) return s;
		char[] chars=s.toCharArray();
		int i=0;
		do {
			int key;
			// Each character is XORed with one of five keys chosen by its index modulo 5; for
			// example, index 7 gives 7 % 5 = 2 and uses 22, and XORing twice with the same key
			// restores the character.
			switch (i%5) {
				case 0:
					key=61;
					break;
				case 1:
					key=6;
					break;
				case 2:
					key=22;
					break;
				case 3:
					key=39;
					break;
				default:
					key=37;
					break;
			}
			chars[i]=(char)(chars[i]^key);
			i++;
		} while (i<chars.length);
		return new String(chars);
	}

}
