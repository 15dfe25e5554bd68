/*
 * Contract for a document that has a start/stop lifecycle, a pluggable Storage, a page position
 * and scale, a read-only attribute map keyed by the KEY constants, optional list and image
 * accessors, and three kinds of listener registration. AbstractDocument implements most of it; its
 * concrete subclasses must still provide the lifecycle, page, scale, names, getOffset and flush.
 */
package app.ui.model;

import app.ui.events.BuildFlags;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;

public interface Document
{
	/**
	 * Attribute key constants for use with getAttribute and getAttributes.
	 */
	public final static String KEY_NAME="";
	public final static String KEY_PATH="";
	public final static String KEY_SIZE="";
	public final static String KEY_TYPE="";
	
	public final static String KEY_DATE="";
	
	public final static String KEY_AUTHOR="";
	public final static String KEY_TITLE="";
	public final static String KEY_SUBJECT="";
	public final static String KEY_KEYWORDS="";
	public final static String KEY_CREATOR="";
	public final static String KEY_PRODUCER="";
	public final static String KEY_VERSION="";
	public final static String KEY_LANGUAGE="";
	public final static String KEY_ENCODING="";
	public final static String KEY_MODE="";
	public final static String KEY_PAGE="";
	public final static String KEY_ROTATION="";
	public static final String KEY_FORMAT="";
	public static final String KEY_LAYOUT="";
	public final static float DEFAULT_ZOOM=.54f;

	
	/**
	 * Demo calls setStorage before start and stop last.
	 */
	public void start() throws AppException;
	public void stop() throws AppException;
	
	
	public void setStorage(Storage storage);
	
	public Storage getStorage();
	
	public String[] getNames() throws AppException;
	
	public GeoVertex getPage();
	public float getScale();

	public Object getAttribute(String key) throws IllegalArgumentException;
	public Map getAttributes();
	
	/**
	 * These accessors are optional; implementations may throw UnsupportedOperationException, as
	 * AbstractDocument does by default.
	 */
	public List getLayers() throws UnsupportedOperationException,AppException;
	public void setLayers(List list) throws UnsupportedOperationException,AppException;
	
	public List getFonts() throws UnsupportedOperationException,AppException;
	public void setFonts(List list) throws UnsupportedOperationException,AppException;

	public List getTags() throws UnsupportedOperationException,AppException;
	public void setTags(List list) throws UnsupportedOperationException,AppException;

	public BufferedImage getImage() throws UnsupportedOperationException,AppException;

	/**
	 * AbstractDocument does not implement getOffset or flush, so each concrete subclass must.
	 */
	public long getOffset(long position) throws AppException;
	public void flush() throws AppException;
	
	
	public void addPropertyChangeListener(String targetEvent,PropertyChangeListener listener) throws IllegalArgumentException;
	public void addPropertyChangeListener(PropertyChangeListener listener) throws IllegalArgumentException;
	public void removePropertyChangeListener(String targetEvent,PropertyChangeListener listener) throws IllegalArgumentException;

	public void addContentListener(ContentListener listener) throws IllegalArgumentException;
	public void removeContentListener(ContentListener listener) throws IllegalArgumentException;
	
	public void removePropertyChangeListener(PropertyChangeListener listener) throws IllegalArgumentException;
	
	public void addEventListener(BuildFlags listener) throws IllegalArgumentException;
	public void removeEventListener(BuildFlags listener) throws IllegalArgumentException;
	
}
