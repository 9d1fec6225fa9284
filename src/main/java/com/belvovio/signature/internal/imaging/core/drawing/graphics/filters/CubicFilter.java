/*
 * Base for resampling kernels. A subclass sets its support radius in its constructor and
 * implements weight, which maps a distance from the sample centre to a contribution factor.
 * createFilter is the factory that maps a numeric type code to one concrete kernel.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.filters;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ResampleAlgorithm;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.drawing.system.ClassNames;

public abstract class CubicFilter {
    /**
     * Half-width of the kernel's support, set by subclass constructors through the protected
     * setter.
     */
    private double radius;
    public final double getRadius() {
        return this.radius;
    }
    protected final void setRadius(double value) {
        this.radius = value;
    }

    /**
     * Codes 11 to 16 select CatmullRomFilter, Cubic3Filter, BSplineFilter, MitchellFilter,
     * LanczosFilter and CubicFilterType16, in that order. Any other code throws
     * ArgumentOutOfRangeException, whose message names the code through ResampleAlgorithm.
     */
    public static CubicFilter createFilter(int type) {
        CubicFilter filter;
        switch (type) {
            case 11:
                filter = new CatmullRomFilter();
                break;
            case 12:
                filter = new Cubic3Filter();
                break;
            case 13:
                filter = new BSplineFilter();
                break;
            case 14:
                filter = new MitchellFilter();
                break;
            case 15:
                filter = new LanczosFilter();
                break;
            case 16:
                filter = new CubicFilterType16();
                break;
            default:
                throw new ArgumentOutOfRangeException("filter", StringUtils.concat(new String[]{ClassNames.toString(ResampleAlgorithm.class, type), " is not a cubic type or not supported"}));
        }
        return filter;
    }

    public abstract double weight(double t);
}
