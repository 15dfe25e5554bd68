/*
 * Lets a node type pass on to the inherited TokenReader check only if it is on an allow list that
 * depends on Main.level; any other type throws BuildFlags first.
 */
package app.syntax;

import app.strings.TextSource;

class SyntaxChecker extends TokenReader {
  private final Main owner;

  SyntaxChecker(Main main, TextSource source) {
    super(source);
    owner = main;
  }

  /**
   * With Main.level 0, types 4, 6, 8, 9, 10, 11, 21, 22, 23, 35 and 36 pass; at any other level
   * only type 6 passes, through the else side of the last test. For example, level 1 with type 35
   * throws, while level 0 with type 23 reaches super.validate.
   */
  protected void validate(Node node, int type) throws BuildFlags {
    int level = Main.level;
    // only these kinds are accepted here
    l1:
    {
      if (level == 0 ? type == 6 : false) {
        break l1;
      }
      if (level == 0 ? type == 35 : false) {
        break l1;
      }
      if (level == 0 ? type == 36 : false) {
        break l1;
      }
      if (level == 0 ? type == 8 : false) {
        break l1;
      }
      if (level == 0 ? type == 11 : false) {
        break l1;
      }
      if (level == 0 ? type == 21 : false) {
        break l1;
      }
      if (level == 0 ? type == 4 : false) {
        break l1;
      }
      if (level == 0 ? type == 9 : false) {
        break l1;
      }
      if (level == 0 ? type == 10 : false) {
        break l1;
      }
      if (level == 0 ? type == 22 : false) {
        break l1;
      }
      if (level == 0 ? type == 23 : type == 6) {
        break l1;
      }
      throw new BuildFlags(unscramble(""));
    }
    super.validate(node, type);
  }

  /**
   * XORs each character with the key character at its index modulo 5, one character per pass of
   * the loop; applying it twice gives back the input.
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
        chars[i] = (char) (chars[i] ^ "X\1\\VZ".charAt(index % 5));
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
