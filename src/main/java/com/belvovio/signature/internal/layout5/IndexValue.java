/*
 * Wraps an int index that may not be below -1. The value -1 itself is accepted, and anything
 * smaller throws at construction.
 */
package com.belvovio.signature.internal.layout5;

final class IndexValue {
    private int val;

    IndexValue(int value) {
        if (value < -1) {
            throw new IllegalArgumentException("Unexpected value.");
        }

        val = value;
    }

    final int getValue() {
        return val;
    }
}
