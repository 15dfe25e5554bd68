package a.c.a;

/** A CDATA section. */
public interface CDATASection extends Node {
}
