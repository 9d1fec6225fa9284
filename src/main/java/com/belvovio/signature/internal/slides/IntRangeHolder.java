/*
 * Public, mutable holder of a min/max Integer pair and a PointPair; min is never checked against
 * max.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.helpers.Pair;

class IntRangeHolder
{
    public Pair<Integer> pair = new Pair<Integer>();
    public PointPair details = new PointPair();

    public IntRangeHolder(int min, int max)
    {
        this.pair = new Pair<Integer>(min, max);
    }
}
