/*
 * Wraps the stream in a buffered reader and always holds one line read ahead, so hasMoreLines can
 * say whether readTokens has a line left. Each readTokens call splits the held line with a
 * StringTokenizer and then reads the following line. The stream is decoded with the platform's
 * default charset.
 */
package app.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads a text stream line by line and splits each line into tokens at the
 * separator characters (white space unless set).
 */
public class TokenFileReader
{
  protected BufferedReader reader;

  /**
   * Each character of this string is its own delimiter, so the default splits at spaces and tabs
   * alike.
   */
  protected String separator = " \t";

  /** the line that the next call to readTokens() splits, null at the end */
  protected String nextLine;

  public TokenFileReader(InputStream input) throws IOException
  {
    reader = new BufferedReader(new InputStreamReader(input));
    // Reading ahead here means an empty stream leaves nextLine null and hasMoreLines false from
    // the start.
    nextLine = reader.readLine();
  }

  public void setSeparator(String separator)
  {
    // Only lines that readTokens splits after this call use the new separator.
    this.separator = separator;
  }

  public boolean hasMoreLines()
  {
    return nextLine != null;
  }

  public List readTokens() throws IOException
  {
    final List tokens = new Vector();
    // Precondition: hasMoreLines() is true, since StringTokenizer throws a NullPointerException on
    // a null line. With the default separator, "a\t b" gives [a, b] and a blank line gives an
    // empty list.
    final StringTokenizer tokenizer = new StringTokenizer(nextLine, separator);

    while (tokenizer.hasMoreTokens()) tokens.add(tokenizer.nextToken());
    nextLine = reader.readLine();

    return tokens;
  }
}
