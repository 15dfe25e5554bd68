package app.events;

/** A node iterator of a document; the document tells it of each node removed from the tree. */
public class NodeIteratorImpl implements a.c.a.a.c {

    public NodeIteratorImpl(MutationEventSupport document, a.c.a.u root, int whatToShow, a.c.a.a.b_2 filter,
            boolean expandEntityReferences) {
    }

    public void updateFor(Counters removed) {
    }
}
