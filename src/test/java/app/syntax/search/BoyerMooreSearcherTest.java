/*
 * Checks BoyerMooreSearcher, built from a pattern and an ignore-case flag, on one sentence given
 * as a String, as a char array and as a character iterator. Its lastIndexOf returns the lowest
 * index of a match that starts at or after from and ends by to, or -1 when there is none.
 */
package app.syntax.search;

import static org.junit.Assert.*;

import java.text.StringCharacterIterator;

import org.junit.Test;

public class BoyerMooreSearcherTest {

    private static final String TEXT = "a quick brown fox jumps over the lazy Fox";

    /** The first match in each of the three inputs, between from and to. */
    @Test
    public void findsFirstMatchInStringCharsAndIterator() {
        BoyerMooreSearcher s = new BoyerMooreSearcher("fox", false);
        assertEquals(14, s.lastIndexOf(TEXT, 0, TEXT.length()));
        assertEquals(14, s.lastIndexOf(TEXT.toCharArray(), 0, TEXT.length()));
        assertEquals(14, s.lastIndexOf(new StringCharacterIterator(TEXT), 0, TEXT.length()));
        // Worked: "fox" spans 14 to 16, so starting at 15 misses it, and "Fox" at 38 differs in
        // case.
        assertEquals(-1, s.lastIndexOf(TEXT, 15, TEXT.length()));
        // to bounds the end of the match: "fox" needs to reach 17, so a bound of 16 fails.
        assertEquals(-1, s.lastIndexOf(TEXT, 0, 16));
    }

    /** Keeping case passes over "fox" to "Fox"; ignoring case finds both. */
    @Test
    public void ignoresCaseOnlyWhenAsked() {
        BoyerMooreSearcher exact = new BoyerMooreSearcher("Fox", false);
        BoyerMooreSearcher loose = new BoyerMooreSearcher("FOX", true);
        assertEquals(38, exact.lastIndexOf(TEXT, 0, TEXT.length()));
        assertEquals(-1, exact.lastIndexOf(TEXT.toCharArray(), 0, 37));
        assertEquals(14, loose.lastIndexOf(TEXT, 0, TEXT.length()));
        // Starting at 15 passes the lowercase match at 14 and leaves "Fox" at 38.
        assertEquals(38, loose.lastIndexOf(TEXT.toCharArray(), 15, TEXT.length()));
        assertEquals(38, loose.lastIndexOf(new StringCharacterIterator(TEXT), 15, TEXT.length()));
        assertEquals(-1, loose.lastIndexOf(TEXT, 0, 13));
    }

    @Test
    public void emptyPatternMatchesAtFrom() {
        assertEquals(7, new BoyerMooreSearcher("", false).lastIndexOf(TEXT, 7, TEXT.length()));
    }
}
