package a.c.a;

/** An attribute. */
public interface i extends u {

    /** The attribute's name. */
    String b();
}
