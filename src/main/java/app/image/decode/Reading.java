/*
 * Common contract for a position reading with x, y, time, speed, altitude and validity. Any
 * accessor may throw PacketException, as PlainRecord does for the speed and altitude setters it
 * cannot store.
 */
package app.image.decode;

public interface Reading {
  public int getType() throws PacketException;

  public double getPosX() throws PacketException;

  public void setPosX(double value) throws PacketException;

  public double getPosY() throws PacketException;

  public void setPosY(double value) throws PacketException;

  public long getTime() throws PacketException;

  public void setTime(long value) throws PacketException;

  public float getSpeed() throws PacketException;

  public void setSpeed(float value) throws PacketException;

  public float getAltitude() throws PacketException;

  public void setAltitude(float value) throws PacketException;

  public boolean isValid() throws PacketException;

  public void setValid(boolean flag) throws PacketException;
}
