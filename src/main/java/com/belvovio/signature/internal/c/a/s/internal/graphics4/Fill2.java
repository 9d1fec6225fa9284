/*
 * Wraps a LinearGradientBrush2 built from a rectangle, two colours and a float. It exposes the
 * brush's blend, stops, interpolation colours, rectangle, transform, angle and enabled flag. Every
 * getter and setter reads or changes that one brush, the same object getResource returns. A change
 * therefore reaches a brush that has already been handed to a renderer. Cloning, disposal,
 * equality and hashing are passed to the brush.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Blend2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public final class Fill2 extends ResourceBase {
    private LinearGradientBrush2 fillSource;

    /**
     * The rectangle and both colours are passed as their copy() results, while b goes to the brush
     * unchanged.
     */
    public Fill2(RectangleF2 rect, ColorValue triangle, ColorValue wheel, float b) {
        this.fillSource = new LinearGradientBrush2(rect.copy(), triangle.copy(), wheel.copy(), b);
    }

    /**
     * Used only by deepClone, which assigns the brush itself.
     */
    private Fill2() {
    }

    public final Blend2 getFillColor() {
        return this.fillSource.getBlend();
    }

    public final boolean isEnabled() {
        return this.fillSource.isEnabled();
    }

    /**
     * Changes the enabled state of the same brush getResource hands out.
     */
    public final void setEnabled(boolean value) {
        this.fillSource.setEnabled(value);
    }

    public final ColorValue[] getGradientStops() {
        return this.fillSource.getGradientStops();
    }

    public final PathBuffer getTransparency() {
        return this.fillSource.getInterpolationColors();
    }

    public final void setTransparency(PathBuffer buffer) {
        this.fillSource.setInterpolationColors(buffer);
    }

    public final RectangleF2 getBoundsRect() {
        return this.fillSource.getRectangle();
    }

    public final Matrix2 getFillPattern() {
        return this.fillSource.getTransform();
    }

    public final void setFillPattern(Matrix2 value) {
        this.fillSource.setTransform(value);
    }

    public final int getAngle() {
        return this.fillSource.getAngle();
    }

    public final void setAngle(int value) {
        this.fillSource.setAngle(value);
    }

    @Override
    public Brush2 getResource() {
        return this.fillSource;
    }

    @Override
    public Object deepClone() {
        Fill2 fill2 = new Fill2();
        // The clone holds the brush's deepClone result rather than this object's reference.
        fill2.fillSource = (LinearGradientBrush2) fillSource.deepClone();
        return fill2;
    }

    @Override
    public void dispose() {
        this.fillSource.dispose();
    }

    private boolean equalsFill(Fill2 other) {
        return ObjectUtils.safeEquals(this.fillSource, other.fillSource);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        return TypeHelper.isInstance(obj, Fill2.class) && equalsFill((Fill2) obj);
    }

    /**
     * Hashing only the brush keeps hashCode consistent with equalsFill, which compares nothing
     * else.
     */
    @Override
    public int hashCode() {
        return this.fillSource != null ? this.fillSource.hashCode() : 0;
    }
}
