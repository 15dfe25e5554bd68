package a.c.a;

/** A document type. */
public interface o extends u {
}
