/*
 * Axis-aligned rectangle kept as an origin plus width and height in public, mutable double fields,
 * with the far edges taken as x+width and y+height. expandToInclude and intersect change this
 * object, while union and intersection build new ones; the overlap test uses strict bounds and
 * contains is half-open.
 */
package com.teltavel.loader;

/**
 * Rectangle of doubles with union, intersection, and utility methods.
 */
public class DoubleRect {

  public double x;
  public double y;
  public double width;
  public double height;

  public DoubleRect(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /**
   * Grows this rectangle in place to the bounding box of both, and ignores null. For example,
   * (0,0,2,2) with (1,1,3,3) gives min 0,0 and max 4,4, so the result is (0,0,4,4).
   */
  public void expandToInclude(DoubleRect other) {
    if (other == null) return;
    double minx = this.x < other.x ? this.x : other.x;
    double miny = this.y < other.y ? this.y : other.y;
    double maxx = this.x + this.width > other.x + other.width ? this.x + this.width : other.x + other.width;
    double maxy = this.y + this.height > other.y + other.height ? this.y + this.height : other.y + other.height;
    // Assignment waits until all four bounds are known, because maxx and maxy read the old x, y,
    // width and height.
    this.x = minx;
    this.y = miny;
    this.width = maxx - minx;
    this.height = maxy - miny;
  }

  /**
   * Half-open test: the left and top edges are inside and the right and bottom edges are not. For
   * (0,0,10,10), the point (0,0) is inside and (10,5) is outside.
   */
  public boolean contains(double px, double py) {
    return this.x <= px && this.y <= py && px - this.x < this.width && py - this.y < this.height;

  }

  public boolean equals(Object obj) {

    if (this == obj) return true;

    if (!(obj instanceof DoubleRect)) return false;

    DoubleRect other = (DoubleRect) obj;

    return other.x == this.x && other.y == this.y && other.width == this.width && other.height == this.height;
  }

  public int hashCode() {
    // Each field is scaled by 100000, truncated to int and XORed, so x=1.5 contributes 150000.
    // Equal rectangles always hash alike, since equals compares the fields exactly.
    return (int) (this.x * 100000) ^ (int) (this.y * 100000) ^ (int) (this.width * 100000) ^ (int) (this.height * 100000);
  }

  public void intersect(DoubleRect other) {

    if (other == null) return;

    if (this == other) return;

    // Overlap on each axis runs from the larger origin to the smaller far edge. If an axis has
    // none, that axis gets position and size 0 while the other axis keeps its values. For example,
    // (0,0,2,2) with (3,0,2,2) gives minx 3 and maxx 2, so the result is (0,0,0,2), which isEmpty
    // reports as empty.
    double minx = this.x > other.x ? this.x : other.x;
    double miny = this.y > other.y ? this.y : other.y;
    double maxx = this.x + this.width < other.x + other.width ? this.x + this.width : other.x + other.width;
    double maxy = this.y + this.height < other.y + other.height ? this.y + this.height : other.y + other.height;

    // check for no intersection

    this.x = maxx < minx ? 0 : minx;
    this.y = maxy < miny ? 0 : miny;
    this.width = maxx < minx ? 0 : (maxx - minx);
    this.height = maxy < miny ? 0 : (maxy - miny);
  }

  /**
   * Same computation as intersect, but this rectangle is left unchanged; null gives null and the
   * same instance gives a copy.
   */
  public DoubleRect intersection(DoubleRect other) {

    if (other == null) return null;

    if (this == other) return new DoubleRect(this.x, this.y, this.width, this.height);

    double minx = this.x > other.x ? this.x : other.x;
    double miny = this.y > other.y ? this.y : other.y;
    double maxx = this.x + this.width < other.x + other.width ? this.x + this.width : other.x + other.width;
    double maxy = this.y + this.height < other.y + other.height ? this.y + this.height : other.y + other.height;

    // check for no intersection
    return new DoubleRect(maxx < minx ? 0 : minx,
      maxy < miny ? 0 : miny,
      maxx < minx ? 0 : (maxx - minx),
      maxy < miny ? 0 : (maxy - miny));
  }

  /**
   * Returns whether the given rectangle overlaps this one.
   */
  public boolean overlaps(double ox, double oy, double ow, double oh) {
    // Strict comparisons mean that rectangles sharing only an edge do not overlap: against
    // (0,0,2,2), an origin ox of 2 fails ox < 2.
    return ox < this.x + this.width && oy < this.y + this.height && ox + ow > this.x && oy + oh > this.y;
  }

  public boolean overlapsRect(DoubleRect other) {
    if (other == null) return false;
    // The same instance counts as overlapping without its size being checked.
    if (other == this) return true;
    return this.overlaps(other.x, other.y, other.width, other.height);
  }

  public boolean isEmpty() {
    return this.width <= 0 || this.height <= 0;
  }

  public String toString() {
    // Fields follow in the order x, y, width, height, each after a separator from unscramble.
    return unscramble("")
      + this.x
      + unscramble("")
      + this.y
      + unscramble("")
      + this.width
      + unscramble("")
      + this.height + "";
  }

  /**
   * New bounding box of both rectangles; unlike expandToInclude, null gives null. Sizes are not
   * checked, so (0,0,1,1) with (5,5,0,0) gives (0,0,5,5).
   */
  public DoubleRect union(DoubleRect other) {

    if (other == null) return null;

    double minx = this.x < other.x ? this.x : other.x;
    double miny = this.y < other.y ? this.y : other.y;
    double maxx = this.x + this.width > other.x + other.width ? this.x + this.width : other.x + other.width;
    double maxy = this.y + this.height > other.y + other.height ? this.y + this.height : other.y + other.height;

    return new DoubleRect(minx, miny, maxx - minx, maxy - miny);
  }

  private static String unscramble(final String s) {
if (s.isEmpty()) return s;

    // Each outer pass XORs one character ca[o] with a key picked by o % 5. Past the empty check e
    // is positive, so the inner loop exits after one step. toCharArray gives a copy, so s itself
    // is unchanged.
    final char[] ca = s.toCharArray();
    final int e = ca.length;
    final int keyMod = 5;

    int o = 0;
    do {
      int oo = o;
      while (true) {
        final char oc = ca[oo];
        final int k;
        switch (o % keyMod) {
          case 0:
            k = 0x70;
            break;
          case 1:
            k = 0xA;
            break;
          case 2:
            k = 0x6A;
            break;
          case 3:
            k = 0x10;
            break;
          default:
            k = 26;
        }
        ca[oo] = (char) (oc ^ k);
        oo++;

        if (e != 0) break;

        oo = e;
      }
      o++;
    } while (o < e);

    return new String(ca);
  }
}
