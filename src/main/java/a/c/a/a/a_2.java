package a.c.a.a;

import a.c.a.u;

/** A document that creates node iterators and tree walkers. */
public interface a_2 {

    c a(u root, int whatToShow, b_2 filter, boolean expandEntityReferences);

    d b(u root, int whatToShow, b_2 filter, boolean expandEntityReferences);
}
