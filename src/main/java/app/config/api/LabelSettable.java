package app.config.api;

/** An element whose label values are set and read through its attributes. */
public interface LabelSettable {
}
