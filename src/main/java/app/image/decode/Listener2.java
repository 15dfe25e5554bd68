/*
 * Callback for a change at an index, flagged as an insertion or not.
 */
package app.image.decode;

public interface Listener2
{
  void             onChange(boolean isInserted, int index);
}
