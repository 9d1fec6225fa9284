package com.belvovio.signature.internal.layout5;

/**
 * Represents a counter that moves between 0 and 1, or -1 and 0, depending on its direction.
 */
final class Toggle {
    private int counter;
    private boolean forward;

    Toggle(boolean forward, boolean startsWithZero) {
        this.forward = forward;
        // When startsWithZero is true, the counter starts at the non-zero end (1 or -1). Otherwise
        // it starts at 0.
        counter = startsWithZero ? getDirection() : 0;
    }

    /**
     * Increments the counter; returns true when it reaches 1 (forward) or 0 (backward).
     */
    final boolean advance() {
        // The counter is not clamped. Going forward from 0, the first call reaches 1 and returns
        // true, and the next reaches 2 and returns false.
        if (++counter == (forward ? 1 : 0))
            return true;
        else
            return false;
    }

    /**
     * Decrements the counter; returns true when it reaches 0 (forward) or -1 (backward).
     */
    final boolean retreat() {
        // The counter is not clamped either, so it can drop below the range.
        if (--counter == (forward ? 0 : -1))
            return true;
        else
            return false;
    }

    /**
     * Gets a value indicating whether this flag is at the nonzero end of the toggle range.
     */
    final boolean isAtEnd() {
        // True only while the counter equals 1 going forward, or -1 going backward.
        if (counter == getDirection()) {
            return true;
        }
        return false;
    }

    private int getDirection() {
        return forward ? 1 : -1;
    }
}
