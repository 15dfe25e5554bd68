package app.error;

// A reference that a ReferenceArgumentException names through its toString()
public interface Reference {
}
