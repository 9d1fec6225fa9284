package com.belvovio.signature.internal.dwg.objects.hatch;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;

/**
 * Provides methods and properties for dwg nullable values type
 */
public class NullableValues {
    /**
     * The nullable int value
     */
    private int intValue = Integer.MIN_VALUE;
    /**
     * The nullable short value
     */
    private short shortValue = Short.MIN_VALUE;
    /**
     * The nullable double value
     */
    private double doubleValue = Double.NaN;
    
    /**
     * Gets the nullable double value
     *
     * @return the double value
     */
    public final Double getDoubleValue() {
        // Each field starts at its type's marker (NaN, Short.MIN_VALUE, Integer.MIN_VALUE), which
        // the getters report as null. Any other value comes back boxed.
        if (DoubleChecks.isNaN(doubleValue)) {
            return null;
        }
        return doubleValue;
    }
    
    /**
     * Gets the nullable short value
     *
     * @return the short value
     */
    public final Short getShortValue() {
        // A stored -32768 cannot be told from unset and is reported as null.
        if (Short.MIN_VALUE == shortValue) {
            return null;
        }
        return shortValue;
    }
    
    /**
     * Gets the nullable int value
     *
     * @return the int value
     */
    public final Integer getIntValue() {
        // Likewise a stored Integer.MIN_VALUE is reported as null.
        if (Integer.MIN_VALUE == intValue) {
            return null;
        }
        return intValue;
    }
}
