/*
 * Holds a fixed text; clone gives a new Fragment with the same String, and toString returns that
 * text.
 */
package app.syntax;

// The tail of a token: the text it stands for
public class Fragment implements Cloneable {
  private final String text;

  public Fragment(String text) {
    this.text = text;
  }

  public Object clone() {
    return new Fragment(text);
  }

  public String toString() {
    return text;
  }
}
