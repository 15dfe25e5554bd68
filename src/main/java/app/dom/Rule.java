package app.dom;

/** The type information of an element or attribute. */
public interface Rule {
}
