package app.model.settings;

/** An element whose helper settings are held in its attributes. */
public interface HelperProperties {
}
