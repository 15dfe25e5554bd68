/*
 * Int stack on an array that starts at 16 slots and doubles whenever it is full.
 */
package app.events;

/** A growable stack of ints. */
public class PathStack {

    private int[] data = new int[16];

    private int size;

    public void push(int value) {
        // The 17th push finds 16 slots used and copies them into a 32-slot array.
        if (size == data.length) {
            int[] larger = new int[size * 2];
            System.arraycopy(data, 0, larger, 0, size);
            data = larger;
        }
        data[size++] = value;
    }

    public int elementAt(int index) {
        return data[index];
    }

    public int size() {
        return size;
    }

    /**
     * Only resets the count; old values stay in the array until later pushes overwrite them.
     */
    public void clear() {
        size = 0;
    }
}
