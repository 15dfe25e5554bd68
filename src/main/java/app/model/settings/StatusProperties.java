package app.model.settings;

/** An element whose status settings are held in its attributes. */
public interface StatusProperties {
}
