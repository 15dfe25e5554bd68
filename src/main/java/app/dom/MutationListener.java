package app.dom;

/** A handler told about the user data of a node when the node is cloned, imported or removed. */
public interface MutationListener {
}
