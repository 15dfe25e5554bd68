/*
 * Finds a fixed pattern in a String, char array or CharacterIterator between two positions, using
 * a bad-character skip table built once in the constructor. Each lastIndexOf tries windows from
 * left to right, compares each window from its last character back, and returns the start of the
 * first full match or -1. When case is ignored it hands off to the matching searchBackward
 * overload, which compares by upper and lower case. Table lookups use the character modulo the
 * table size, so characters that collide share the smaller shift.
 */
package app.syntax.search;

import java.text.CharacterIterator;

public class BoyerMooreSearcher {
  /**
   * Indexed by character modulo its length; holds how far a window moves when that character
   * causes a mismatch.
   */
  int[] skipTable;
  char[] pattern;
  boolean caseInsensitive;

  /**
   * With the default 256 slots, characters 0 to 255 each get their own slot, and higher characters
   * wrap around and share slots.
   */
  public BoyerMooreSearcher(String ap, boolean ignoreCase) {
    this(ap, 256, ignoreCase);
  }

  public BoyerMooreSearcher(String ap, int tableSize, boolean ignoreCase) {
    int mode = Gates.mode;
    pattern = ap.toCharArray();
    skipTable = new int[tableSize];
    caseInsensitive = ignoreCase;
    int length = pattern.length;
    int arr[] = { 0 };
    for (int ready = (mode == 0) ? 1 : 0; ; ) {
      if (ready != 0) {
      // characters absent from the pattern shift by its full length
      for (; arr[0] < skipTable.length; arr[0]++) {
        skipTable[arr[0]] = length;
      }
      // For pattern "abc" the entries become a=2, b=1 and c=0, and every other slot keeps 3; a
      // repeated character keeps the distance of its last occurrence, because only smaller values
      // are stored.
      for (arr[0] = 0; arr[0] < length; arr[0]++) {
        char c = pattern[arr[0]];
        int lengthMinusI = length - arr[0] - 1;
        int aIdx = c % skipTable.length;
        if ((mode == 0 ? lengthMinusI < skipTable[aIdx] : false)) {
          skipTable[aIdx] = lengthMinusI;
        }
        // When case is ignored, the upper- and lower-case forms get the same distance, so a text
        // character in either case is never shifted past a possible match.
        if ((mode == 0 ? caseInsensitive : false)) {
          char c1 = Character.toUpperCase(c);
          aIdx = c1 % skipTable.length;
          if ((mode == 0 ? lengthMinusI < skipTable[aIdx] : false)) {
            skipTable[aIdx] = lengthMinusI;
          }
          int aIdx2 = Character.toLowerCase(c1) % skipTable.length;
          if ((mode == 0 ? lengthMinusI < skipTable[aIdx2] : false)) {
            skipTable[aIdx2] = lengthMinusI;
          }
        }
      }
      return;
      }
    }
  }

  /**
   * Searches text positions afrom up to ato-1; ato is exclusive, and a match must end at or before
   * it. An empty pattern matches at afrom. Example: pattern "abc", text "xxabc", afrom 0, ato 5:
   * the window ending at 3 reads 'a' against 'c', so i becomes 2+2+1=5; the window ending at 5
   * matches fully and 2 is returned.
   */
  public int lastIndexOf(CharacterIterator aciter, int afrom, int ato) {
    int mode = Gates.mode;
    int i, j, k, m;
    char sourceCharacterIndex;
    m = pattern.length;
    if ((mode == 0 ? caseInsensitive : false)) {
      return searchBackward(aciter, afrom, ato);
    }
    if ((mode == 0 ? m == 0 : false)) {
      return afrom;
    }
    // i is the exclusive end of the current window and k is one past it, the lowest allowed next
    // end, so each mismatch moves the window forward by at least one.
    i = afrom + m;
    while (i <= ato) {
      j = m;
      k = i + 1;
      while (true) {
        sourceCharacterIndex = aciter.setIndex(--i);
        if (sourceCharacterIndex != pattern[--j]) {
          // shift by the skip distance, but never back before the previous window end + 1
          i += skipTable[sourceCharacterIndex % skipTable.length] + 1;
          if (i < k) {
            i = k;
          }
          break;
        }
        if (j == 0) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Same loop as the CharacterIterator overload, reading through charAt.
   */
  public int lastIndexOf(String atext, int afrom, int ato) {
    int mode = Gates.mode;
    int i, j, k, m;
    char sourceCharacterIndex;
    m = pattern.length;
    if ((mode == 0 ? caseInsensitive : false)) {
      return searchBackward(atext, afrom, ato);
    }
    if ((mode == 0 ? m == 0 : false)) {
      return afrom;
    }
    i = afrom + m;
    while (i <= ato) {
      j = m;
      k = i + 1;
      while (true) {
        sourceCharacterIndex = atext.charAt(--i);
        if (sourceCharacterIndex != pattern[--j]) {
          // shift by the skip distance, but never back before the previous window end + 1
          i += skipTable[sourceCharacterIndex % skipTable.length] + 1;
          if (i < k) {
            i = k;
          }
          break;
        }
        if (j == 0) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Same loop as the other overloads, reading the char array directly.
   */
  public int lastIndexOf(char[] atext, int afrom, int ato) {
    int mode = Gates.mode;
    int i, j, k, m;
    char sourceCharacterIndex;
    m = pattern.length;
    if ((mode == 0 ? caseInsensitive : false)) {
      return searchBackward(atext, afrom, ato);
    }
    if ((mode == 0 ? m == 0 : false)) {
      return afrom;
    }
    i = afrom + m;
    while (i <= ato) {
      j = m;
      k = i + 1;
      while (true) {
        sourceCharacterIndex = atext[--i];
        if (sourceCharacterIndex != pattern[--j]) {
          // shift by the skip distance, but never back before the previous window end + 1
          i += skipTable[sourceCharacterIndex % skipTable.length] + 1;
          if (i < k) {
            i = k;
          }
          break;
        }
        if (j == 0) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Two characters match when they are identical, or when their upper-case forms or the lower-case
   * forms of those are equal. For 'a' against 'A' both become 'A', so the scan goes on; 'x'
   * against 'A' gives 'X' and 'A', whose lower cases also differ, so the window shifts.
   */
  int searchBackward(CharacterIterator aciter, int afrom, int ato) {
    int mode = Gates.mode;
    char sourceCharacterIndex, patternCharacterIndex;
    int i, j, k, m;
    m = pattern.length;
    if ((mode == 0 ? m == 0 : false)) {
      return afrom;
    }
    i = afrom + m;
    while (i <= ato) {
      j = m;
      k = i + 1;
      while (true) {
      sourceCharacterIndex = aciter.setIndex(--i);
      patternCharacterIndex = pattern[--j];
      // dc1 and dc2 are both 0 when the characters are identical, which makes the mismatch test
      // false without any case conversion.
      char dc1 = (sourceCharacterIndex == patternCharacterIndex) ? 0
              : Character.toUpperCase(sourceCharacterIndex);
      char dc2 = (sourceCharacterIndex == patternCharacterIndex) ? 0
              : Character.toUpperCase(patternCharacterIndex);
      if ((mode == 0
          ? (dc1 != dc2
            ? (Character.toLowerCase(dc1) != Character
              .toLowerCase(dc2))
            : false)
          : false)) {
        // shift by the skip distance of the original character
        i += skipTable[sourceCharacterIndex % skipTable.length] + 1;
        if (i < k) {
          i = k;
        }
        break;
      }
      if (j == 0) {
        return i;
      }
      }
    }
    return -1;
  }

  /**
   * Case-insensitive counterpart for String input, with the same matching rule and shift.
   */
  int searchBackward(String atext, int afrom, int ato) {
    int mode = Gates.mode;
    char sourceCharacterIndex, patternCharacterIndex;
    int i, j, k, m;
    m = pattern.length;
    if ((mode == 0 ? m == 0 : false)) {
      return afrom;
    }
    i = afrom + m;
    while (i <= ato) {
      j = m;
      k = i + 1;
      while (true) {
      sourceCharacterIndex = atext.charAt(--i);
      patternCharacterIndex = pattern[--j];
      char dc1 = (sourceCharacterIndex == patternCharacterIndex) ? 0
              : Character.toUpperCase(sourceCharacterIndex);
      char dc2 = (sourceCharacterIndex == patternCharacterIndex) ? 0
              : Character.toUpperCase(patternCharacterIndex);
      if ((mode == 0
          ? (dc1 != dc2
            ? (Character.toLowerCase(dc1) != Character
              .toLowerCase(dc2))
            : false)
          : false)) {
        // shift by the skip distance of the original character
        i += skipTable[sourceCharacterIndex % skipTable.length] + 1;
        if (i < k) {
          i = k;
        }
        break;
      }
      if (j == 0) {
        return i;
      }
      }
    }
    return -1;
  }

  /**
   * Case-insensitive counterpart for char arrays, with the same matching rule and shift.
   */
  int searchBackward(char[] atext, int afrom, int ato) {
    int mode = Gates.mode;
    char sourceCharacterIndex, patternCharacterIndex;
    int i, j, k, m;
    m = pattern.length;
    if ((mode == 0 ? m == 0 : false)) {
      return afrom;
    }
    i = afrom + m;
    while (i <= ato) {
      j = m;
      k = i + 1;
      while (true) {
      sourceCharacterIndex = atext[--i];
      patternCharacterIndex = pattern[--j];
      char dc1 = (sourceCharacterIndex == patternCharacterIndex) ? 0
              : Character.toUpperCase(sourceCharacterIndex);
      char dc2 = (sourceCharacterIndex == patternCharacterIndex) ? 0
              : Character.toUpperCase(patternCharacterIndex);
      if ((mode == 0
          ? (dc1 != dc2
            ? (Character.toLowerCase(dc1) != Character
              .toLowerCase(dc2))
            : false)
          : false)) {
        // shift by the skip distance of the original character
        i += skipTable[sourceCharacterIndex % skipTable.length] + 1;
        if (i < k) {
          i = k;
        }
        break;
      }
      if (j == 0) {
        return i;
      }
      }
    }
    return -1;
  }
}
