/*
 * Holds one public static int, mode, that any code may change.
 */
package app.syntax.search;

// Mode of the searchers; 0 is the only mode in which they work
public class Gates {
  public static int mode;
}
