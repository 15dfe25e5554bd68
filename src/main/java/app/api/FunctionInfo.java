package app.api;

/** A function declaration (kind 2). */
public interface FunctionInfo {
}
