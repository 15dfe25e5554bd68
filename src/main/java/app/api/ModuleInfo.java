package app.api;

/** A module declaration (kind 11). */
public interface ModuleInfo {
}
