package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents measure type for admitted parameters values
 *
 */

@Public
public final class MeasureType {

    /**
     * Measure type is pixels
     */
    public static final int Pixels = 0;
    /**
     * Measure type is percents
     */
    public static final int Percents = 1;
    /**
     * Measure type is millimeters
     */
    public static final int Millimeters = 2;

    /**
     * Never instantiated. Units are plain int codes 0 to 2, and nothing here checks a passed
     * value.
     */
    private MeasureType() {
    }
}
