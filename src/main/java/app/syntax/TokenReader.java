package app.syntax;

import app.strings.TextSource;

// Reads the nodes of a syntax tree over a text source; subclasses narrow the node types they accept
public class TokenReader {
  protected final TextSource source;

  public TokenReader(TextSource source) {
    this.source = source;
  }

  protected void validate(Node node, int type) throws BuildFlags {
  }
}
