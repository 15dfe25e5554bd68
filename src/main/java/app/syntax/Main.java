/*
 * Holds one public static int, level, that any code may change.
 */
package app.syntax;

// Owner of the syntax readers; level 0 is the level every reader checks against
public class Main {
  public static int level;
}
