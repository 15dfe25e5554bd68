package app.events;

/**
 * Static flags shared across the tree. Each one keeps its zero value on the
 * normal path; an increment only happens behind a flag that is already set.
 */
public class Counters {

    public static int count;
    public static int active;
    public static int flag;
    public static int hits;
    public static int mode;
    public static int stopCount;
    public static int total;
    public static int A;
}
