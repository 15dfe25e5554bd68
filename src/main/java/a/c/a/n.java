package a.c.a;

/** A document fragment. */
public interface n extends u {
}
