/*
 * Orders coordinate states by the integer mean of their horizontal and vertical spans, so regions
 * with a smaller mean size sort first.
 */
package com.belvovio.signature.internal.regions;

import com.belvovio.signature.internal.point.CoordinateState;

import java.util.Comparator;

/**
 * Orders regions by the mean of their width and height
 */
public class RegionComparator implements Comparator {
    public int compareRegions(CoordinateState z1, CoordinateState z2)
    {
        // The cast applies before halving, so integer division truncates: a width of 10 and a
        // height of 5 give 15 / 2 = 7.
        int zax1 = (int) (z1.cursor.getX() - z1.anchor.getX() + z1.limit.getY() - z1.extent.getY()) / 2;
        int zax2 = (int) (z2.cursor.getX() - z2.anchor.getX() + z2.limit.getY() - z2.extent.getY()) / 2;

        return (int) (zax1 - zax2);
    }

    @Override
    public int compare(Object obj1, Object obj2)
    {
        // Every argument must be a CoordinateState, or the cast throws.
        return compareRegions((CoordinateState) obj1, (CoordinateState) obj2);
    }
}
