package a.c.a.a;

/** A node filter. */
public interface b_2 {
}
