/*
 * Pairs a Section head with a Fragment tail; copying deep-clones both parts, and toString chooses
 * its text from head.depth together with Main.level.
 */
package app.syntax;

public class Token implements Cloneable {
  public Section head;
  public Fragment tail;

  public Token(Section head, Fragment tail) {
    this.head = head;
    this.tail = tail;
  }

  protected Token(Token other) {
    head = (Section) other.head.clone();
    tail = (Fragment) other.tail.clone();
  }

  /**
   * At level 0, depth 3 gives an empty string and depths 1 and 2 give the tail's text. Otherwise a
   * depth of 4 (3 when the level is not 0) gives the unscrambled constant alone, and any other
   * depth appends the depth and ")" to it, so level 0 with depth 7 ends in "7)".
   */
  public String toString() {
    if ((Main.level == 0 ? head.depth == (short) 3 : false)) {
      return "";
    }
    if ((Main.level == 0 ? head.depth == (short) 2 : false)) {
      return "" + tail.toString();
    }
    if ((Main.level == 0 ? head.depth == (short) 1 : false)) {
      return tail.toString();
    }
    return (head.depth == (Main.level == 0 ? (short) 4 : (short) 3)) ? unscramble("") : (unscramble("") + head.depth + ")");
  }

  /**
   * Copies through the protected constructor, so the clone shares neither head nor tail with the
   * original.
   */
  public Object clone() {
    return new Token(this);
  }

  /**
   * Same XOR scheme as in SyntaxChecker, with its own five-character key.
   */
  private static String unscramble(String scrambled) {
    if (scrambled.isEmpty()) return scrambled;
    char chars[] = scrambled.toCharArray();
    int index = 0;
    int checkEnd = chars.length > 1 ? 1 : 0, length = chars.length;
    while (true) {
      if (checkEnd != 0) {
      if (index >= length) {
      break;
      }
      checkEnd = 0;
      } else {
      for (int i = index; ; i = length) {
        chars[i] = (char) (chars[i] ^ "2J\30\5/".charAt(index % 5));
        index++;
      if (length != 0) {
        checkEnd = 1;
        break;
      }
      }
      }
    }
    return new String(chars);
  }
}
