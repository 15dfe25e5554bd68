package a.b.a;

/** The input of a parse. */
public class o {
}
