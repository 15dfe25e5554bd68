package app.dom.elements;

/** An element holding an active flag. */
public interface ToggleAttributes {
}
