/*
 * Keeps three separate int tallies that start at zero; each can grow by one or by a given amount
 * and be cleared on its own, or all three can be cleared at once with reset.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * Holds three independent counters.
 */
class CounterSet {
    private int firstCount;
    private int secondCount;
    private int thirdCount;

    /**
     * Gets first count
     *
     * @return First count
     */
    public int getFirstCount() {
        return this.firstCount;
    }

    /**
     * Gets second count
     *
     * @return Second count
     */
    public int getSecondCount() {
        return this.secondCount;
    }

    /**
     * Gets third count
     *
     * @return Third count
     */
    public int getThirdCount() {
        return this.thirdCount;
    }

    public void reset() {
        this.thirdCount = 0;
        this.secondCount = 0;
        this.firstCount = 0;
    }

    public void incrementFirst() {
        addToFirst(1);
    }

    /**
     * Adds without bounds checks, so a negative count lowers the tally and a sum past
     * Integer.MAX_VALUE wraps to a negative value; incrementFirst routes through here with 1.
     */
    public void addToFirst(int count) {
        this.firstCount += count;
    }

    public void incrementSecond() {
        addToSecond(1);
    }

    public void addToSecond(int count) {
        this.secondCount += count;
    }

    public void incrementThird() {
        addToThird(1);
    }

    public void addToThird(int count) {
        this.thirdCount += count;
    }

    public void resetFirst() {
        this.firstCount = 0;
    }

    public void resetSecond() {
        this.secondCount = 0;
    }

    public void resetThird() {
        this.thirdCount = 0;
    }

}
