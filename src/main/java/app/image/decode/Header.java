/*
 * Keeps a version number taken from word 3 of an array or from a packet's next short.
 */
package app.image.decode;

public class Header
{
  protected int version;

  public Header(final int[] data)
  {
    this.version = data[3];
  }

  public Header(TokenReader packet)
  {
    this.version = packet.readShort();
  }
  
  public int getVersion()
  {
    return version;
  }
}
