package a.c.a;

/** A comment. */
public interface l extends u {
}
