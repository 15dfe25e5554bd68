package app.model.settings;

/** An element whose value settings are held in its attributes. */
public interface ValueProperties {
}
