package app.model.settings;

/** An element whose flag settings are held in its attributes. */
public interface FlagProperties {
}
