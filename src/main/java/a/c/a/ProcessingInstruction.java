package a.c.a;

/** A processing instruction. */
public interface ProcessingInstruction extends Node {
}
