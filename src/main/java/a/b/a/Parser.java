package a.b.a;

/** A parser (the older interface of a reader). */
public interface Parser {
}
