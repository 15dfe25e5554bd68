package a.c.a.b;

/** A document that creates ranges. */
public interface DocumentRange {

    Range createRange();
}
