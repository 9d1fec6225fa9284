/*
 * Keeps an int that add changes by clamping instead of wrapping.
 */
package com.belvovio.signature.internal.layout5;

final class IntCounter {
    private int value;

    IntCounter(int value) {
        this.value = value;
    }

    // Adds with saturation at the int range.
    final void add(int diff) {
        // The sum is taken in long, so it cannot overflow first. For example, MAX_VALUE + 5 ends
        // at MAX_VALUE instead of turning negative.
        long newValue = (long)this.value + (long)diff;
        if (newValue > Integer.MAX_VALUE) {
            newValue = Integer.MAX_VALUE;
        }
        if (newValue < Integer.MIN_VALUE) {
            newValue = Integer.MIN_VALUE;
        }
        this.value = (int)newValue;
    }

    final int getValue() {
        return this.value;
    }
}
