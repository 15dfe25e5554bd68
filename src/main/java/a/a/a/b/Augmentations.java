package a.a.a.b;

/** Extra information that travels with a document event. */
public interface Augmentations {
}
