/*
 * Tracks a usage level and the highest limit seen for one licensed object. Both values only ever
 * rise: count through raiseCount and maxCount through recordMax.
 */
package com.belvovio.signature.internal.c.a.i.internal.modelregistry;

import com.belvovio.signature.internal.array.MathUtils;

public class UsageCounter
{

    private int maxCount;
    private int count;

    /**
     * Copies target's values into source, not the other way round; a null source gives false.
     */
    public static boolean combineInto(UsageCounter source, UsageCounter target)
    {
        if (source == null)
            return false;
        return source.mergeFrom(target);
    }

    public final boolean raiseCount(int count)
    {
        // Reports growth only. With count at 1, raiseCount(1) returns false and raiseCount(2)
        // returns true.
        if (this.count < count)
        {
            this.count = count;
            return true;
        }
        return false;
    }

    public final int getCount()
    {
        return count;
    }

    public final int getMaxCount()
    {
        return maxCount;
    }

    public final void recordMax(int value)
    {
        if (value > maxCount)
            maxCount = value;
    }

    private boolean mergeFrom(UsageCounter source)
    {
        if (source == null)
            return false;
        // Taking the max first is the same as recording source.maxCount, since recordMax only
        // grows.
        recordMax(MathUtils.max(this.maxCount, source.maxCount));
        raiseCount(source.count);
        return true;
    }
}
