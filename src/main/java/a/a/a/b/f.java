package a.a.a.b;

/** The attributes of an element event. */
public interface f {
}
