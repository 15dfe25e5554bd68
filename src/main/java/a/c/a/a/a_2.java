package a.c.a.a;

/** A document that creates node iterators and tree walkers. */
public interface a_2 {
}
