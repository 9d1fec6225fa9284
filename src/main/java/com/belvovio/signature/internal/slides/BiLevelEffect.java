package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * View over an AlphaBiLevel effect. It reports the effect's threshold, compares instances by that
 * threshold and applies it to pixel data.
 */
final class BiLevelEffect extends EffectBase2<AlphaBiLevel>
        implements IAlphaBiLevelEffectiveData, IMarker, ShapeEffect2 {

    /**
     * Initializes a new instance of the {@link BiLevelEffect} class.
     *
     * @param effect The effect data.
     */
    BiLevelEffect(AlphaBiLevel effect) {
        super(effect);
    }

    //
    // Public Properties.
    //

    /**
     * Gets the alpha percentage threshold value. A single precision number that specifies the alpha percentage value for which anything lower is mapped to fully transparent and anything higher is mapped to fully opaque.
     * Short : Populate Alpha Values.
     * Detailed : This element populates alpha values from the input image to the output such that anything higher than a specified threshold value is set to full alpha and anything less than the specified threshold value is set to zero alpha.
     *
     * @return The alpha percentage threshold value, or 0 when it is not set.
     */
    @Override
    public final float getThreshold() {
        // An unset threshold is held as NaN and reported as 0. An equality helper does the check
        // because a plain == test against NaN is always false in Java.
        return !ObjectUtils.safeEquals(effect.getThreshold(), Float.NaN) ? effect.getThreshold() : 0;
    }

    //
    // Public Methods.
    //

    /**
     * Indicates whether the current object is equal to another object of the same type.
     *
     * @param other An object to compare with this object.
     * @return true if the current object is equal to the <paramref name="other"/> parameter; otherwise, false.
     */
    @Override
    public boolean equals(Object other) {
        if (ObjectUtils.referenceEquals(this, other)) {
            return true;
        }

        BiLevelEffect otherEffect = TypeHelper.tryCast(other, BiLevelEffect.class);
        if (otherEffect == null) {
            return false;
        }

        // Compares the reported values, so an unset threshold and an explicit 0 count as equal.
        return this.getThreshold() == otherEffect.getThreshold();
    }

    /**
     * Transforms image by applying effect.
     * <p>
     * INTERNAL: Not intended to be used directly from your code.
     *
     * @param source Source bitmap data to transform.
     * @return Transformed bitmap data.
     */
    @Override
    public final PixelBuffer transform(PixelBuffer source) {
        // Uses the reported threshold, so an unset threshold is applied as 0.
        return AlphaBiLevel.applyThreshold(source, this.getThreshold());
    }

    ///#region Conversions & Validations.

    /**
     * The string representation of the current object.
     *
     * @return String {currentType} {threshold}.
     */
    @Override
    public final String getName() {
        // The threshold is formatted culture-independently, so 0.5 always appears as "0.5" after
        // the type name and a space, whatever the locale.
        return StringHelper.concat(ObjectUtils.getType(this).getName(), ' ', SingleUtils.toInvariantString(this.getThreshold()));
    }
}
