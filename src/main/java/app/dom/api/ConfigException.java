package app.dom.api;

/** Thrown when a session cannot be created as asked. */
public class ConfigException extends Exception {
}
