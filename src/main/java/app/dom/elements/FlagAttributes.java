package app.dom.elements;

/** A paragraph element with its flags (enabled, visible, locked). */
public interface FlagAttributes {
}
