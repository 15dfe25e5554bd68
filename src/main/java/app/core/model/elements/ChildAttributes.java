package app.core.model.elements;

/** An item of a container: a row, counted directly and inside the container's sections. */
public interface ChildAttributes {
}
