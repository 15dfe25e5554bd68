package app.dom.elements;

/** The subtitle element of a container (see {@code ContainerNode.findPage}). */
public interface SubtitleAttributes extends Queryable {
}
