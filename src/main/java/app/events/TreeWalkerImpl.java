package app.events;

/** A tree walker of a document. */
public class TreeWalkerImpl implements a.c.a.a.d {

    public TreeWalkerImpl(a.c.a.u root, int whatToShow, a.c.a.a.b_2 filter, boolean expandEntityReferences) {
    }
}
