package app.api.input;

/** Resolves the inputs that a grammar refers to (the loaders only keep it). */
public interface Resolver {
}
