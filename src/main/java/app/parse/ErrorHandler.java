package app.parse;

/** Receives the errors of a parse (see {@code TreeBuilder.setErrorHandler}). */
public interface ErrorHandler {
}
