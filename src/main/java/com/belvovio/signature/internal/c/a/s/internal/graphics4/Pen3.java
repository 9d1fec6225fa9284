/*
 * Holds a pen as a Pen2 settings object plus a ResourceBase brush, keeping both in step when a
 * color is set. Most accessors forward straight to the Pen2, but under different names: getWidth
 * returns the Pen2 alignment while getPenWidth returns its width, and getMiterLimit reads the dash
 * offset while getMiterValue reads the miter limit. Equality and hashing use the same four fields,
 * and deepClone and dispose act on both the Pen2 and the brush.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * Provides an object used to draw lines and curves.
 */

public final class Pen3 implements IDisposable, DeepCloneable {
    /**
     * Pen2 settings that every property accessor reads or writes, and that Graphics2.drawPath
     * hands to the context.
     */
    private Pen2 data;
    private ResourceBase brush;
    private Outline startCap;
    private Outline endCap;

    /**
     * Used only by deepClone, which fills data and brush itself; the caps stay null.
     */
    private Pen3() {
    }

    /**
     * Initializes a new instance with the specified brush.
     *
     * @param brush The brush that determines the fill properties of this pen.
     */
    public Pen3(ResourceBase brush) {
        this.brush = brush;
        // brush must be non-null, because its resource seeds the Pen2.
        data = new Pen2(brush.getResource());
    }

    /**
     * Initializes a new instance with the specified color.
     *
     * @param color The color of this pen.
     */
    public Pen3(ColorValue color) {
        // Brush and Pen2 are both built from the same color value, so getBrush and getImage agree.
        brush = new Transform(color.getValue());
        data = new Pen2(color.getValue());
    }

    public final Pen2 getData() {
        return data;
    }

    public final int getWidth() {
        // Returns the Pen2 alignment, not its width; getPenWidth returns the width.
        return data.getAlignment();
    }

    /**
     * Gets the brush that determines the fill properties of this pen.
     *
     * @return The brush of this pen.
     */
    public final ResourceBase getBrush() {
        return brush;
    }

    public final ColorValue getImage() {
        return data.getColor();
    }

    /**
     * Sets the color of this pen and replaces its brush with one of the same color.
     *
     * @param value The new color.
     */
    public final void setImage(ColorValue value) {
        // Updates the Pen2 color and replaces the brush with a new Transform of the same color
        // value, so the two stay matched.
        data.setColor(value.getValue());
        brush = new Transform(value.getValue());
    }

    public final float[] getDashPattern() {
        // Returns the Pen2 compound array; getCompoundArray below returns the Pen2 dash pattern.
        return data.getCompoundArray();
    }

    public final Outline getStartCap() {
        return startCap;
    }

    public final Outline getEndCap() {
        return endCap;
    }

    public final int getAlignment() {
        return data.getDashCap();
    }

    public final float getMiterLimit() {
        // Reads the Pen2 dash offset, which setMiterLimit writes; the Pen2 miter limit is reached
        // through getMiterValue and setMiter.
        return data.getDashOffset();
    }

    public final void setMiterLimit(float value) {
        data.setDashOffset(value);
    }

    public final float[] getCompoundArray() {
        return data.getDashPattern();
    }

    public final void setCompoundArray(float[] value) {
        data.setDashPattern(value);
    }

    public final int getLineJoin() {
        return data.getDashStyle();
    }

    public final int getDashCap() {
        return data.getEndCap();
    }

    public final void setEndCap(int value) {
        data.setEndCap(value);
    }

    public final int getLineJoinValue() {
        return data.getLineJoin();
    }

    public final void setLineJoin(int value) {
        data.setLineJoin(value);
    }

    public final float getMiterValue() {
        return data.getMiterLimit();
    }

    public final void setMiter(float value) {
        data.setMiterLimit(value);
    }

    public final int getCapStart() {
        return data.getStartCap();
    }

    public final void setStartCapType(int value) {
        data.setStartCap(value);
    }

    public final Matrix2 getTransform() {
        return data.getTransform();
    }

    public final float getPenWidth() {
        return data.getWidth();
    }

    public final void setWidth(float value) {
        data.setWidth(value);
    }

    @Override
    public final Object deepClone() {
        Pen3 myClone = new Pen3();
        // Data and brush are deep-cloned, so the copy shares neither with this pen; start and end
        // caps are not copied and stay null.
        myClone.data = (Pen2) data.deepClone();
        myClone.brush = (ResourceBase) brush.deepClone();
        return myClone;
    }

    @Override
    public final void dispose() {
        // Disposes both the Pen2 and the brush, including a brush that was passed in to the
        // constructor.
        data.dispose();
        brush.dispose();
    }


    private boolean equalsPen(Pen3 pen) {
        // Null-safe comparison of data, brush and both caps, the same fields hashCode combines, so
        // equal pens hash alike.
        return ObjectUtils.safeEquals(data, pen.data)
                && ObjectUtils.safeEquals(brush, pen.brush)
                && ObjectUtils.safeEquals(getStartCap(), pen.getStartCap())
                && ObjectUtils.safeEquals(getEndCap(), pen.getEndCap());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Pen3 is final, so the instance check admits only Pen3 objects before the cast.
        return (TypeHelper.isInstanceOf(obj, Pen3.class))
                && equalsPen((Pen3) obj);
    }

    @Override
    public int hashCode() {
        // Multiplies by 397 and XORs in each next field, with null as 0: data hash 1, brush hash 2
        // and null caps give 397 XOR 2 = 399, then 399*397 = 158403, then 158403*397 = 62885991.
        int hashCode = (data != null) ? data.hashCode() : 0;
        hashCode = (hashCode * 397) ^ ((brush != null) ? brush.hashCode() : 0);
        hashCode = (hashCode * 397) ^ ((getStartCap() != null) ? getStartCap().hashCode() : 0);
        hashCode = (hashCode * 397) ^ ((getEndCap() != null) ? getEndCap().hashCode() : 0);
        return hashCode;
    }
}
