/*
 * Three kinds of diff operation, each with a fixed integer code: Equal 0, Delete 1, Insert 2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.diff;

/**
 A difference type.
 */
public enum Operation {
    /**
     The equal.
     */
    Equal(0),
    /**
     The delete.
     */
    Delete(1),
    /**
     The insert.
     */
    Insert(2);

    public static Operation[] all() {
        // Returns a copy, so callers can change the array without affecting later calls.
        return values().clone();
    }

    public static Operation parse(String value) {
        return Enum.valueOf(Operation.class, value);
    }

    private final int code;

    private Operation(int value) {
        this.code = value;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * A linear scan over the codes; any code other than 0, 1 or 2 throws IllegalArgumentException.
     */
    public static Operation forValue(int value) {
        for (Operation val : all()) {
            if (val.getCode() == value) {
                return val;
            }
        }
        throw new IllegalArgumentException("No Operation with value " + value);
    }

}
