/*
 * A checked exception with only a message, which TokenReader.validate declares.
 */
package app.syntax;

// Thrown when a reader meets a node that it does not accept
public class BuildFlags extends Exception {
  public BuildFlags(String message) {
    super(message);
  }
}
