package app.syntax;

// A node of a syntax tree, handed to a reader with its type for validation
public class Node {
}
