package a.c.a;

/** A CDATA section. */
public interface j extends u {
}
