package a.c.a.b;

import a.c.a.Node;

/** A range between two boundary points of a document. */
public interface Range {

    void setStart(Node node, int offset);

    void setEnd(Node node, int offset);

    Node getStartContainer();

    int getStartOffset();

    Node getEndContainer();

    int getEndOffset();
}
