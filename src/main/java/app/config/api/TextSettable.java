package app.config.api;

/** An element whose text values are set and read through its attributes. */
public interface TextSettable {
}
