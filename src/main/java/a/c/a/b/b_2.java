package a.c.a.b;

import a.c.a.u;

/** A range between two boundary points of a document. */
public interface b_2 {

    void setStart(u node, int offset);

    void setEnd(u node, int offset);

    u getStartContainer();

    int getStartOffset();

    u getEndContainer();

    int getEndOffset();
}
