/*
 * Declares a set of property accessors, mostly getters, with setters only for ratio, offset,
 * scale, owner, tag and footer. Every method declares UnsupportedOperationException, so an
 * implementation may reject any property it does not carry. That exception is unchecked, so
 * callers are not forced to catch it but must expect it from any call.
 */
package app.image.decode;

import java.awt.Color;

public interface Settings
{
  /**
   * Kind is a byte and, further down, priority is a short, so implementations must fit those
   * values in those ranges.
   */
  public byte             getKind()
    throws                UnsupportedOperationException;
  
  public int              getCount()
    throws                UnsupportedOperationException;
  
  public String           getName()
    throws                UnsupportedOperationException;

  /**
   * Returning java.awt.Color ties every caller of this interface to AWT.
   */
  public Color            getColor()
    throws                UnsupportedOperationException;
  
  public String           getDescription()
    throws                UnsupportedOperationException;

  public short            getPriority()
    throws                UnsupportedOperationException;

  public String           getTitle()
    throws                UnsupportedOperationException;

  public byte[]           getData()
    throws                UnsupportedOperationException;

  /**
   * Ratio, offset and scale are the only numeric values that can be set; gain and bias are
   * read-only.
   */
  public double           getRatio()
    throws                UnsupportedOperationException;

  public void             setRatio(double value)
    throws                UnsupportedOperationException;

  public double           getOffset()
    throws                UnsupportedOperationException;

  public void             setOffset(double value)
    throws                UnsupportedOperationException;

  public double           getScale()
    throws                UnsupportedOperationException;

  public void             setScale(double value)
    throws                UnsupportedOperationException;

  public float            getGain()
    throws                UnsupportedOperationException;

  public float            getBias()
    throws                UnsupportedOperationException;

  public String           getLocale()
    throws                UnsupportedOperationException;

  public String           getZone()
    throws                UnsupportedOperationException;

  public long             getStamp()
    throws                UnsupportedOperationException;

  public String           getOwner()
    throws                UnsupportedOperationException;

  /**
   * Owner, tag and footer are the only text properties with a setter.
   */
  public void             setOwner(String value)
    throws                UnsupportedOperationException;

  public String           getTag()
    throws UnsupportedOperationException;

  public void             setTag(String value)
    throws                UnsupportedOperationException;

  public String           getLabelText()
    throws                UnsupportedOperationException;

  public String           getHint()
    throws                UnsupportedOperationException;

  public String           getCaption()
    throws                UnsupportedOperationException;

  public String           getSubtitle()
    throws                UnsupportedOperationException;

  public String           getFooter()
    throws                UnsupportedOperationException;

  public void             setFooter(String value)
    throws                UnsupportedOperationException;
}
