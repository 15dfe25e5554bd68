package app.metadata;

/** The handler that a client registers in its handler table for the grammar type it loads. */
public class MetadataHandler {
}
