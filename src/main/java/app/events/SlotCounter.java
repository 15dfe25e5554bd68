/*
 * Mutable count of used slots; the table argument is not kept.
 */
package app.events;

/** The count of used slots in one chunk of a {@link SymbolTable}'s object arrays. */
public class SlotCounter {

    public int used;

    public SlotCounter(SymbolTable table) {
    }
}
