package a.c.a;

/** A processing instruction. */
public interface x extends u {
}
