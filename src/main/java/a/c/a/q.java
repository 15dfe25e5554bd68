package a.c.a;

/** An element (see {@link app.xml.dom.Element} for its readable members). */
public interface q extends app.dom.Element2 {

    /** The attribute of the given name, or null. */
    i n(String name);
}
