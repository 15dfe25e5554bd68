package app.dom.api;

/** A resource opened through a channel. */
public interface Resource {
}
