package a.c.a.a;

import a.c.a.u;

/** A node filter: accepts (1), rejects (2) or skips (3) a node. */
public interface b_2 {

    short acceptNode(u node);
}
