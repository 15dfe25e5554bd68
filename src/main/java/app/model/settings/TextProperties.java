package app.model.settings;

/** An element whose text settings are held in its attributes. */
public interface TextProperties {
}
