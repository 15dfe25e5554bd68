package app.config.api;

/** An element whose option values are set and read through its attributes. */
public interface OptionSettable {
}
