package a.c.a;

/** A document type. */
public interface DocumentType extends Node {
}
