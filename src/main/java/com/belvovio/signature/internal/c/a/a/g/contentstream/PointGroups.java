/*
 * Holds a jagged array of float point groups; the getter returns the same array given to the
 * constructor, not a copy.
 */
package com.belvovio.signature.internal.c.a.a.g.contentstream;

import com.belvovio.signature.internal.shaded.imaging.core.PointF2;

public class PointGroups
{
    private final PointF2[][] pointGroups;

    public PointGroups(PointF2[][] pointGroups)
    {
        this.pointGroups = pointGroups;
    }

    public final PointF2[][] getPointGroups()
    {
        return pointGroups;
    }

}
