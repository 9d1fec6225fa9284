/*
 * The base for transformations applied between two shape limit properties. forFactor returns a
 * no-op instance when MathUtils.isOne accepts the factor, and a ratio-based one otherwise.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;

abstract class Transformation
{
    public static Transformation forFactor(final float n) {
        if (MathUtils.isOne(n)) {
            return new NoOpChangeListener();
        }
        return new RatioConstraint(n);
    }
    
    public abstract void apply(final ShapeLimitProperty p0, final ShapeLimitProperty p1, final RenderContext3 p2);
    
    public abstract boolean isIdentity();
}
