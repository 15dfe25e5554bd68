/*
 * The base validate accepts every node and type by doing nothing; subclasses override it to throw
 * BuildFlags.
 */
package app.syntax;

import app.strings.TextSource;

// Reads the nodes of a syntax tree (no reader reads its text source); subclasses narrow the node types they accept
public class TokenReader {
  public TokenReader(TextSource source) {
  }

  protected void validate(Node node, int type) throws BuildFlags {
  }
}
