package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
/// Represents effective reflection shape effect data.
/// </summary>
final class ReflectionEffectiveData extends EffectBase2<Reflection> implements IReflectionEffectiveData, IMarker, ShapeEffect2 {
    /// <summary>
    /// Initializes a new instance of the <see cref="ReflectionEffectiveData"/> class.
    /// </summary>
    ReflectionEffectiveData(Reflection reflection) {
        super(reflection);
    }

    /// <summary>
    /// Gets the blur radius of the Reflection shape effect.
    /// </summary>
    @Override
    public final double getBlurRadius() {
        // NaN marks an unset value and is reported as 0, as in the other getters below.
        return ObjectUtils.safeEquals(this.reflection.getBlurRadius(), Double.NaN) ? 0.0F : this.reflection.getBlurRadius();
    }

    /// <summary>
    /// Gets the Direction of the <see cref="IReflectionEffectiveData"/> shape effect.
    /// </summary>
    @Override
    public final float getDirection() {
        return ObjectUtils.safeEquals(this.reflection.getDirection(), Float.NaN) ? 0.0F : this.reflection.getDirection();
    }

    /// <summary>
    /// Gets the Distance of the <see cref="IReflectionEffectiveData"/> shape effect.
    /// </summary>
    @Override
    public final double getDistance() {
        return ObjectUtils.safeEquals(this.reflection.getDistance(), Double.NaN) ? 0.0F : this.reflection.getDistance();
    }

    /// <summary>
    /// Gets the RectangleAlign of the <see cref="IReflectionEffectiveData"/> shape effect.
    /// </summary>
    @Override
    public final byte getRectangleAlign() {
        // An alignment of -1 is unset and is reported as 0.
        return this.reflection.getRectangleAlign() != -1 ? this.reflection.getRectangleAlign() : 0;
    }

    /// <summary>
    /// Gets the SkewHorizontal of the <see cref="IReflectionEffectiveData"/> shape effect.
    /// </summary>
    @Override
    public final double getSkewHorizontal() {
        return ObjectUtils.safeEquals(this.reflection.getSkewHorizontal(), Double.NaN) ? 0.0F : this.reflection.getSkewHorizontal();
    }

    /// <summary>
    /// Gets the SkewVertical of the <see cref="IReflectionEffectiveData"/> shape effect.
    /// </summary>
    @Override
    public final double getSkewVertical() {
        return ObjectUtils.safeEquals(this.reflection.getSkewVertical(), Double.NaN) ? 0.0F : this.reflection.getSkewVertical();
    }

    /// <summary>
    /// Gets the RotateShadowWithShape of the <see cref="IReflectionEffectiveData"/> shape effect.
    /// </summary>
    @Override
    public final boolean getRotateShadowWithShape() {
        return this.reflection.getRotateShadowWithShape();
    }

    /// <summary>
    /// Gets the ScaleHorizontal of the <see cref="IReflectionEffectiveData"/> shape effect.
    /// </summary>
    @Override
    public final double getScaleHorizontal() {
        // An unset scale is reported as 100, not 0.
        return ObjectUtils.safeEquals(this.reflection.getScaleHorizontal(), Double.NaN) ? 100.0F : this.reflection.getScaleHorizontal();
    }

    /// <summary>
    /// Gets the ScaleVertical of the <see cref="IReflectionEffectiveData"/> shape effect.
    /// </summary>
    @Override
    public final double getScaleVertical() {
        return ObjectUtils.safeEquals(this.reflection.getScaleVertical(), Double.NaN) ? 100.0F : this.reflection.getScaleVertical();
    }

    /// <summary>
    /// Gets the StartPosAlpha of the <see cref="IReflectionEffectiveData"/> shape effect.
    /// </summary>
    @Override
    public final float getStartPosAlpha() {
        return ObjectUtils.safeEquals(this.reflection.getStartPosAlpha(), Float.NaN) ? 0.0F : this.reflection.getStartPosAlpha();
    }

    /// <summary>
    /// Gets the EndPosAlpha of the <see cref="IReflectionEffectiveData"/> shape effect.
    /// </summary>
    @Override
    public final float getEndPosAlpha() {
        return ObjectUtils.safeEquals(this.reflection.getEndPosAlpha(), Float.NaN) ? 0.0F : this.reflection.getEndPosAlpha();
    }

    /// <summary>
    /// Gets the FadeDirection of the <see cref="IReflectionEffectiveData"/> shape effect.
    /// </summary>
    @Override
    public final float getFadeDirection() {
        return ObjectUtils.safeEquals(this.reflection.getFadeDirection(), Float.NaN) ? 0.0F : this.reflection.getFadeDirection();
    }

    /// <summary>
    /// Gets the StartReflectionOpacity of the <see cref="IReflectionEffectiveData"/> shape effect.
    /// </summary>
    @Override
    public final float getStartReflectionOpacity() {
        return ObjectUtils.safeEquals(this.reflection.getStartReflectionOpacity(), Float.NaN) ? 0.0F : this.reflection.getStartReflectionOpacity();
    }

    /// <summary>
    /// Gets the EndReflectionOpacity of the <see cref="IReflectionEffectiveData"/> shape effect.
    /// </summary>
    @Override
    public final float getEndReflectionOpacity() {
        return ObjectUtils.safeEquals(this.reflection.getEndReflectionOpacity(), Float.NaN) ? 0.0F : this.reflection.getEndReflectionOpacity();
    }

    /// <summary>
    /// Determines whether the specified <see cref="ReflectionEffectiveData"/> is equal to the current <see cref="IReflectionEffectiveData"/>.
    /// </summary>
    /// <param name="obj">
    /// The <see cref="ReflectionEffectiveData"/> to compare with the current <see cref="IReflectionEffectiveData"/>.
    /// </param>
    /// <returns>
    /// true if the specified <see cref="ReflectionEffectiveData"/> is equal to the current
    /// <see cref="IReflectionEffectiveData"/>; otherwise, false.
    /// </returns>
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        ReflectionEffectiveData effect = TypeHelper.tryCast(obj, ReflectionEffectiveData.class);
        if (effect == null)
            return false;
        // Compares the effective values, so an unset field and an explicit default compare equal.
        // Floating-point fields use ==.
        return (this.getBlurRadius() == effect.getBlurRadius()) && (this.getDistance() == effect.getDistance()) &&
                (this.getDirection() == effect.getDirection()) && (this.getSkewHorizontal() == effect.getSkewHorizontal()) &&
                (this.getSkewVertical() == effect.getSkewVertical()) && (this.getScaleHorizontal() == effect.getScaleHorizontal()) &&
                (this.getScaleVertical() == effect.getScaleVertical()) && (this.getRotateShadowWithShape() == effect.getRotateShadowWithShape()) &&
                (this.getRectangleAlign() == effect.getRectangleAlign()) && (this.getStartPosAlpha() == effect.getStartPosAlpha()) &&
                (this.getEndPosAlpha() == effect.getEndPosAlpha()) && (this.getFadeDirection() == effect.getFadeDirection()) &&
                (this.getStartReflectionOpacity() == effect.getStartReflectionOpacity()) && (this.getEndReflectionOpacity() == effect.getEndReflectionOpacity());
    }

    /// <summary>
    /// Returns the source image unchanged.
    /// </summary>
    /// <param name="source"></param>
    @Override
    public final PixelBuffer transform(PixelBuffer source) {
        // Returns the same buffer instance without copying it.
        return source;
    }

    /// <summary>
    /// ToString
    /// </summary>
    @Override
    public final String getName() {
        // The type name followed by blur, distance and direction, separated by spaces. The numbers
        // use invariant formatting, so the decimal separator does not depend on the locale.
        return StringHelper.concat(new Object[]{ObjectUtils.getType(this).getName(), Character.valueOf(' '),
                DoubleUtils.toInvariantString(this.getBlurRadius()), Character.valueOf(' '),
                DoubleUtils.toInvariantString(this.getDistance()), Character.valueOf(' '),
                SingleUtils.toInvariantString(this.getDirection())});
    }
}
