package a.c.a.g;

/** An event. */
public interface b_2 {
}
