package app.model.settings;

/** An element whose name settings are held in its attributes. */
public interface NameProperties {
}
