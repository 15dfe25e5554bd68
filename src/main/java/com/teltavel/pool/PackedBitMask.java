/*
 * Keeps a width-by-height bit grid packed row by row into ints, sets rectangles in it and tests
 * rectangles for set bits. Each row takes (width+31)/32 words, and column x is bit 31 - x%32 of
 * word x/32, so every method must derive indices and masks the same way.
 */
package com.teltavel.pool;

import org.eclipse.swt.graphics.Rectangle;

public class PackedBitMask implements BitMask {
  int width, height;
  int[] bits;
  public PackedBitMask(int width, int height) {
    this.width = width;
    this.height = height;
    // Rounds each row up to whole words, so 60 columns take two ints per row.
    bits = new int[((width+31)/32)*height];
  }
	public void clear() {
    for( int i = 0;	i < bits.length; i++) {
      bits[i] = 0;
    }
  }
	public void fillRect(int x, int y, int width, int height) {
    if( x > this.width-1 || y > this.height-1) {
      return;
    }
    // Clamps the rectangle at the right and bottom edges; on a 60-wide grid, x 30 with width 40
    // becomes width 30, ending at column 59.
    width = Math.min(width, this.width-x);
    height = Math.min(height, this.height-y);
    int mx = (this.width+31)/32;
    int b1 = x%32;
    // b1 and b2 count the columns to skip before the start and after the end inside their words;
    // in that example b1 is 30 and b2 is 4.
    int b2 = 31 - ((x+width-1)%32);
    int fbi = mx*y + (x/32);
    int lbi = mx*y + ((x+width-1)/32);
    int mask;
    if( fbi == lbi) {
      // Long shifts fill with zeros, and ANDing both masks keeps columns b1 through 31-b2, so x 3
      // with width 5 sets the bits for columns 3 to 7.
      mask = (int) ((0xffffffffL >> b1) & (0xffffffffL << b2));
      for( int i = 0, l = fbi; i < height; i++, l += mx) {
        bits[l] |= mask;
      }
      return;
    } else {
      mask = (int)( 0xffffffffL >> b1 );
    }
    for( int i = 0, l = fbi; i < height; i++, l += mx) {
      bits[l] |= mask;
    }
    mask = (int)(0xffffffffL << b2);
    for( int i = 0, l = lbi; i < height; i++, l += mx) {
      bits[l] |= mask;
    }
    // Words strictly between the two edge words are wholly covered.
    mask = (int)(0xffffffffL);
    for( int j = fbi+1; j < lbi; j++) {
      for( int i = 0, l = j; i < height; i++, l += mx) {
        bits[l] = mask;
      }
    }
	}
	public void fillRect(Rectangle r) {
    fillRect(r.x, r.y, r.width, r.height);
  }
	public int getBit(int x, int y) {
    // Coordinates outside the grid read as set.
    if(x<0 || y<0 || x>width-1 || y>height-1) {
      return 1;
    }
    int mx = (width+31)/32;
    int mask = (int) ((0xffffffffL >> x%32) & (0xffffffffL << 31 - x%32));
    // Returns the masked word, so a set bit gives a nonzero value rather than 1.
    return (bits[ mx*y + (x>>5)] & mask);
  }
	public boolean isFilled(Rectangle r) {
    return isFilled(r.x, r.y, r.width, r.height);
  }
	public boolean isFilled(int x, int y, int width, int height) {
    // Returns true only when the rectangle lies wholly inside the grid and none of its bits is
    // set; a rectangle past any edge gives false.
    if(x<0 || y<0 || x+width>this.width || y+height>this.height) {
      return false;
    }
    int mx = (this.width+31)/32;
    int b1 = x%32;
    int b2 = 31 - ((x+width-1)%32);
    int fbi = mx*y + (x>>5);
    int lbi = mx*y + ((x+width-1)>>5);
    int mask;
    if( fbi == lbi) {
      mask = (int) ((0xffffffffL >> b1) & (0xffffffffL << b2));
      for( int i = 0, l = fbi; i < height; i++, l += mx) {
        if((bits[l] & mask) != 0) return false;
      }
      return true;
    } else {
      mask = (int)( 0xffffffffL >> b1 );
    }
    for( int i = 0, l = fbi; i < height; i++, l += mx) {
      if((bits[l] & mask) != 0) return false;
    }
    mask = (int)(0xffffffffL << b2);
    for( int i = 0, l = lbi; i < height; i++, l += mx) {
      if((bits[l] & mask) != 0) return false;
    }
    // Interior words must be entirely zero.
    for( int j = fbi+1; j < lbi; j++) {
      for( int i = 0, l = j; i < height; i++, l += mx) {
        if(bits[l] != 0) return false;
      }
    }
    return true;
	}
	public boolean isEmpty(int x, int y, int width, int height) {
    // Samples only the first, middle and last row of the rectangle.
    try {
    // Any indexing exception, such as height 0 on row 0 making the last-row index negative, is
    // caught below and yields false.
    if(x<0 || y<0 || x+width>this.width || y+height>this.height) {
      return false;
    }
    int mx = (this.width+31)/32;
    int b1 = x&0x1F;
    int b2 = 31 - ((x+width-1)&0x1F);
    int fbi = mx*y + (x>>5);
    int lbi = mx*y + ((x+width-1)>>5);
    int mask;
    if( fbi == lbi) {
      mask = (int) ((0xffffffffL >> b1) & (0xffffffffL << b2));
      if((bits[fbi] & mask) != 0) return false;
      if((bits[fbi + (height>>1)*mx] & mask) != 0) return false;
      if((bits[fbi + (height-1)*mx] & mask) != 0) return false;
      return true;
    } else {
      mask = (int)( 0xffffffffL >> b1 );
    }
    if((bits[fbi] & mask) != 0) return false;
    if((bits[fbi + (height>>1)*mx] & mask) != 0) return false;
    if((bits[fbi + (height-1)*mx] & mask) != 0) return false;
    mask = (int)(0xffffffffL << b2);
    if((bits[lbi] & mask) != 0) return false;
    if((bits[lbi + (height>>1)*mx] & mask) != 0) return false;
    if((bits[lbi + (height-1)*mx] & mask) != 0) return false;
    for(int j = fbi+1; j < lbi; j++) {
      if(bits[j] != 0) return false;
      if(bits[j + (height>>1)*mx] != 0) return false;
      if(bits[j + (height-1)*mx] != 0) return false;
    }
    } catch (Exception e) {
      return false;
    }
    return true;
	}
	public Rectangle findFirstFilled(Rectangle r[]) {
    // Returns the first rectangle that passes isFilled, or null when none does or the array is
    // empty.
    for(int i = 0; i < r.length; i++) {
      if(isFilled(r[i])) return r[i]; 
    }
    return null;
  }
  public static void main( String[] args) {
    PackedBitMask bm = new PackedBitMask(60, 20);
    System.out.println(0xffffffff);
    System.out.println(0xffffffff >> (31-3));
    System.out.println(0xffffffff << 1);
    System.out.println(0xffffffff << 2);
    System.out.println(0x7fffffffL);
    bm.clear();
    // Sets two overlapping rectangles, the first clamped at the right edge, then prints the grid
    // as rows of 0 and 1.
    bm.fillRect(30,0,40,10);
    bm.fillRect(10,5,32,10);
    for( int j = 0; j < bm.height; j++) {
      for( int i = 0; i < bm.width; i++) {
        if( bm.getBit(i,j) == 0) {
          System.out.print("0");
        } else {
          System.out.print("1");
        } 
      }
      System.out.println();
    }
  }
}
