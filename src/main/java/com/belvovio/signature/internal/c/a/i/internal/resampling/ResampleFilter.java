/*
 * Base for one-dimensional resampling kernels. Each subclass sets its support in its constructor
 * and implements apply as an even function of the offset. Cubic1Filter to Cubic4Filter and
 * WindowedSincFilter return 0 beyond their support. create builds a new kernel for each call.
 */
package com.belvovio.signature.internal.c.a.i.internal.resampling;

import com.belvovio.signature.internal.c.a.i.ResizeType;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;

public abstract class ResampleFilter {
    /**
     * WindowedSincFilter uses this threshold to treat an argument as zero.
     */
    public static final double EPSILON = 1.0E-8d;
    private double __Support;

    public final double getSupport() {
        return __Support;
    }

    protected final void setSupport(double value) {
        __Support = value;
    }

    public abstract double apply(double x);

    // Maps a resize type value to its filter implementation.
    public static ResampleFilter create(int filter) {
        ResampleFilter tempVar = null;
        switch (filter) {
        case 11:
            tempVar = new Cubic1Filter();
            break;

        case 12:
            tempVar = new Cubic3Filter();
            break;

        case 13:
            tempVar = new Cubic2Filter();
            break;

        case 14:
            tempVar = new Cubic4Filter();
            break;

        case 15:
            tempVar = new WindowedSincFilter();
            break;

        case 16:
            tempVar = new Cubic5Filter();
            break;

        // Any other code throws ArgumentOutOfRangeException, whose message names the value through
        // ResizeType.
        default:
            throw new ArgumentOutOfRangeException("filter", StringFormatter.concat(new String[]{EnumExtensions.toString(ResizeType.class, filter), " is not a cubic type or not supported"}));
        }

        return tempVar;
    }
}
