package a.c.a;

/** An ordered list of nodes. */
public interface NodeList {
}
