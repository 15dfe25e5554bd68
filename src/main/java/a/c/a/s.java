package a.c.a;

/** An entity reference. */
public interface s extends u {
}
