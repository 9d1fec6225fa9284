/*
 * Integer enumeration with a single value, EUCLIDIAN = 0, registered under the name Euclidian in
 * the EnumBase value registry.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Defines distance mode.
 */
public final class DistanceMode extends EnumBase {
    private DistanceMode() {
    }

    /**
     * Use Euclidian distance.
     */
    public static final int EUCLIDIAN = 0;

    static {
        register(new ValueEnumInfo(DistanceMode.class, Integer.class) {
            {
                addValue("Euclidian", (long) DistanceMode.EUCLIDIAN);
            }
        });
    }
}
