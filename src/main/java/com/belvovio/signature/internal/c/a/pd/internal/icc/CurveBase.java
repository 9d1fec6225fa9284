/*
 * Abstract base for curves on the unit interval. Subclasses supply evaluate and isLinear, and
 * inverse finds an input for a given output by bisection over [0, 1] using only evaluate.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l13p;

abstract class CurveBase extends ProfileTag {
    protected float[] points = null;

    public void reset () {
    }

    public abstract float evaluate ( float value );

    public float inverse ( float value ) {
        return bisect ( value, 0.0F, this.evaluate ( 0.0F ), 1.0F, this.evaluate ( 1.0F ) );
    }

    public abstract boolean isLinear ();

    /**
     * Assumes evaluate is non-decreasing. It returns an endpoint when the target falls outside the
     * bracket and stops once the width is at most 1e-5, about 17 halvings from [0, 1]. Example
     * with evaluate(x) = x*x and target 0.25: the midpoint 0.5 gives 0.25, so the search moves to
     * [0, 0.5], where the target reaches y2 and 0.5 is returned.
     */
    private float bisect ( float targetValue, float x1, float y1, float x2, float y2 ) {
        if ( targetValue <= y1 ) {
            return x1;
        } else if ( targetValue >= y2 ) {
            return x2;
        } else if ( x2 - x1 <= 0.00001D ) {
            return l13p.lI ( targetValue - y1 ) < l13p.lI ( y2 - targetValue ) ? x1 : x2;
        } else {
            float halfPtX = ( x1 + x2 ) / 2.0F;
            float halfPtY = this.evaluate ( halfPtX );
            return targetValue <= halfPtY ? this.bisect ( targetValue, x1, y1, halfPtX, halfPtY ) : this.bisect ( targetValue, halfPtX, halfPtY, x2, y2 );
        }
    }

    public float[] getPoints () {
        return this.points;
    }

    public void setPoints ( float[] points ) {
        this.points = points;
    }
}
