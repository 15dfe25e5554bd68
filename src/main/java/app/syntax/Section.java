/*
 * Holds a mutable depth; clone returns a new Section with the same depth, which later changes to
 * either one do not affect.
 */
package app.syntax;

// The head of a token: its depth decides how the token prints
public class Section implements Cloneable {
  public short depth;

  public Section(short depth) {
    this.depth = depth;
  }

  public Object clone() {
    return new Section(depth);
  }
}
