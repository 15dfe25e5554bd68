package app.core.model.elements;

import app.dom.elements.Queryable;

/** A section of a container, holding items of its own. */
public interface SectionAttributes extends Queryable {
}
