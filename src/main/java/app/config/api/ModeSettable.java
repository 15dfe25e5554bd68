package app.config.api;

/** An element whose mode values are set and read through its attributes. */
public interface ModeSettable {
}
