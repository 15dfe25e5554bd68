package app.config.settings;

/**
 * A counter that reports itself exhausted once its count reaches zero.
 */
class Counter
{
    private int count;

    /**
     * Creates a counter starting at the given value.
     */

    Counter( int start )
    {
        count = start;
    }

    /**
     * Advances one step.
     */

    void decrement()
    {
        count--;
    }

    /**
     * Current count of the counter.
     */

    int getCount()
    {
        return count;
    }

    /**
     * True when the counter is exhausted (count reached zero).
     */

    boolean isExhausted()
    {
        return count <= 0;
    }
}
