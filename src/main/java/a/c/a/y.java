package a.c.a;

/** A text node. */
public interface y extends u {
}
