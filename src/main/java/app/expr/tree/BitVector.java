/*
 * Fixed-size bit set used for the tree's first and follow sets. Sizes up to 64 keep positions 0–31
 * in low and 32–63 in high, while larger sizes use one byte per eight bits. Every method branches
 * on the same 64/65 boundary. A position at or past size throws, and copyFrom throws on a size
 * mismatch, but and and or assume both vectors share one layout.
 */
package app.expr.tree;

// Up to 64 bits are kept in two ints, larger sizes in a byte array
public class BitVector {
	int size;
	int words;
	byte[] bytes;
	int low;
	int high;
	
	public BitVector(int size) {
		this.size = size;
		if (this.size < 0) throw new RuntimeException(decode(""));
		if(this.size> 64) {
		    // Rounds up: size 70 gives 8 full bytes plus a remainder of 6, so 9 bytes.
		    words = this.size/8;
		    if (this.size % 8!=0) {
			    words++;
		    }
			bytes = new byte[words];
		}
		this.clear();
	}
	
	public final boolean isEmpty() {
		if(size >= 65) {
		    int i = words-1;
		    while(i >= 0) {
		        if(bytes[i] != 0) {
		            return false;
		        }
		        i--;
		    }
		    return true;
		}
		return (low == 0 && high == 0);
	}
	
	public final void clear() {
		if (size >= 65) {
			int i = words-1;
			while(i >= 0) {
			    bytes[i] = 0;
			    i--;
			}
		}
		else {
		    low = 0;
		    high = 0;
		}
	}
	
	public final boolean get(int pos) {
		if (pos >= size) throw new RuntimeException(decode(""));
		if(size < 65) {
			// pos % 32 picks the bit within either int; e.g. pos 40 tests bit 8 of high.
			int mask = (1<<(pos % 32));
			if(pos < 32) {
				return ((low&mask) != 0);
			}
			else {
				return ((high & mask) != 0);
			}
		}
		// pos >> 3 selects the byte and pos % 8 the bit, so pos 70 reads bit 6 of byte 8.
		return((bytes[pos>>3]&(byte)(1<<(pos % 8))) != 0);
	}
	
	public final void set(int pos) {
		if(pos >= size) throw new RuntimeException(decode(""));
		if(size < 65) {
			int bit = (1<<(pos % 32));
			if(pos < 32) {
				low &= ~bit;
				low |= bit;
			}
			else{
				high &= ~bit;
				high |= bit;
			}
		}
		else {
			byte bit = (byte)(1<<(pos % 8));
			int index = pos>>3;
			bytes[index] &= ~(bit);
			bytes[index] |= bit;
		}
	}
	
	public final void and(BitVector v) {
		if(size >= 65) {
			int i = words-1;
			while(i >= 0) {
				// The left index is taken before i-- runs on the right, so both arrays use the
				// same i on each pass; v needs at least words bytes.
				bytes[i] &= v.bytes[i--];
			}
		}
		else {
		    low &= v.low;
			high &= v.high;
		}
	}
	
	public final void or(BitVector v) {
		if(size>= 65) {
			int i = words-1;
			while(i >= 0) {
				bytes[i] |= v.bytes[i--];
			}
		}
		else {
		    low |= v.low;
			high |= v.high;
		}
	}
	
	public final void copyFrom(BitVector v) {
		if(size != v.size) throw new RuntimeException(decode(""));
		if(size >= 65) {
			int i = words-1;
			while(i >= 0) {
				bytes[i] = v.bytes[i--];
			}
		}
		else {
		    low = v.low;
			high = v.high;
		}
	}
	
	public boolean equals(Object obj) {
		if(obj instanceof BitVector)
			return sameAs((BitVector)obj);
		return false;
	}
	
	final boolean sameAs(BitVector v) {
		if(size != v.size) return false;
		if(size>= 65){
			int i = words-1;
			while(i >= 0) {
				if(bytes[i] != v.bytes[i--])
					return false;
			}
			return true;
		}
	    if(low != v.low) return false;
	    if(high != v.high) return false;
	    return true;
	}

	public int hashCode() {
		if(size>= 65) {
		    int code = 0;
		    int i = words-1;
			while(i >= 0) {
			    code = bytes[i] + (code * 31);
			    i--;
			}
			return code;
		}
		// Equal vectors give equal codes, since sameAs compares exactly these fields.
		return low + (high * 31);
	}
	
	public String toString() {
	    StringBuffer buffer = new StringBuffer();
		// A RuntimeException from get or decode ends the loop early, and the text built so far is
		// returned.
		try {
			buffer.append("");
		    int i = 0;
			while(i < size) {
			    if(get(i)) {
					buffer.append(" " + i);
				}
			    i++;
			}
			buffer.append(decode(""));
		}
		catch(RuntimeException e) {
		    // return what was built so far
		}
		return buffer.toString();
	}
	
	// XORs each char with a five-value key
	private static String decode(String s) {
        // Needed because the do-while body runs before its test, so an empty array would fail on
        // chars[0].
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
