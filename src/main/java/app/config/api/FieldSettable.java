package app.config.api;

/** An element whose field values are set and read through its attributes. */
public interface FieldSettable {
}
