package app.parse;

/** What a parser reports a document to (see {@code TreeBuilder}); no parser here calls it through this type. */
public interface ContentListener {
}
