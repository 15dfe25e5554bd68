package a.c.a.b;

/** A document that creates ranges. */
public interface a_2 {

    b_2 r();
}
