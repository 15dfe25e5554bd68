package app.core.model.elements;

/** A container of items and sections. */
public interface ContainerAttributes {
}
