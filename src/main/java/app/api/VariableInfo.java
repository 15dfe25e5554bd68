package app.api;

/** A variable declaration (kind 1). */
public interface VariableInfo {
}
