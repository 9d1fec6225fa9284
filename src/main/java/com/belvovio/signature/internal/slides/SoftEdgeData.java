/*
 * Wraps a SoftEdge effect as effective data whose radius reads as zero when unset. Equality and
 * the display name both use that adjusted radius, and the pixel transform is a pass-through.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

final class SoftEdgeData extends EffectBase2<SoftEdge> implements ISoftEdgeEffectiveData, IMarker, ShapeEffect2 {
    SoftEdgeData(SoftEdge edge) {
        super(edge);
    }

    // An unset (NaN) radius is reported as zero.
    @Override
    public final double getRadius() {
        return (ObjectUtils.safeEquals(effect.getRadius(), Double.NaN)) ? 0.0 : effect.getRadius();
    }

    @Override
    public boolean equals(Object o) {
        if (ObjectUtils.referenceEquals(this, o)) {
            return true;
        }
        SoftEdgeData other = TypeHelper.tryCast(o, SoftEdgeData.class);
        // Compares adjusted radii, so two unset edges are equal, and an unset edge equals one with
        // an explicit radius of 0.0. When tryCast gives null, the result is false.
        return other == null ? false : getRadius() == other.getRadius();
    }

    @Override
    public final PixelBuffer transform(PixelBuffer buffer) {
        // Returns the very buffer passed in, unchanged.
        return buffer;
    }

    @Override
    public final String getName() {
        // Joins the runtime type's name, one space and the adjusted radius, so an unset radius
        // shows as zero.
        return StringHelper.concat(new Object[]{ObjectUtils.getType(this).getName(), Character.valueOf(' '),
                DoubleUtils.toInvariantString(getRadius())});
    }
}
