package a.c.a.g;

/** A listener that receives events. */
public interface c {

    void a(b_2 event);
}
