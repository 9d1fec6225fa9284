package com.belvovio.signature.internal.ppt.records;

/**
 * Represents a pair of int values.
 */
public class IntPair {
    private int first;
    private int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Gets the first int value.
     *
     * @return int
     */
    public int getFirst() {
        return this.first;
    }

    /**
     * Gets the second int value.
     *
     * @return int
     */
    public int getSecond() {
        return this.second;
    }

    /**
     * Converts the int pair to long value.
     *
     * @return long
     */
    public long toLong() {
        // Second goes into the high 32 bits. First is masked so its sign cannot fill them.
        // Example: first -1 and second 1 give 0x1FFFFFFFF.
        return ((long) getSecond() << 32) | getFirst() & 0xFFFFFFFFL;
    }
}
