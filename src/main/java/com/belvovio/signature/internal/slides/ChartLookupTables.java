/*
 * Re-exposes three integer arrays from ResourceKeys under package-local names; each field refers
 * to the same array object, not a copy.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.ResourceKeys;

class ChartLookupTables {
    static final int[] dataPointIndexes = ResourceKeys.dataPointIndexes;

    static final int[] seriesIndexes = ResourceKeys.seriesIndexes;

    static final int[] valueIndexes = ResourceKeys.valueIndexes;
}
