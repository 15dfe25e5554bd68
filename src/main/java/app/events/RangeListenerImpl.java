package app.events;

import a.c.a.u;

/** A range of a document; the document tells it of the changes in the tree. */
public class RangeListenerImpl implements a.c.a.b.b_2 {

    public RangeListenerImpl(MutationEventSupport document) {
    }

    void nodeRemoved(Counters inserted) {
    }

    void updateFor(Counters removed) {
    }

    void charactersInserted(Counters node, int offset, int count) {
    }

    void charactersDeleted(Counters node, int offset, int count) {
    }

    void nodeInserted(u node, u newNode, int offset) {
    }
}
