/*
 * Holds two PointF4 values and a ShapeStyleFlags set that together describe a placement and style,
 * and turns them into a TextStyle2 through toGradient. Copying goes field by field into the
 * destination's own objects, so duplicate, clone and Clone each give an independent instance.
 * equals and hashCode both read the same three fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class ColorTransformState extends CloneableBase
{
    public PointF4 matrixA = new PointF4();

    public PointF4 matrixB = new PointF4();

    public ShapeStyleFlags offsets = new ShapeStyleFlags();

    public ColorTransformState()
    {
    }

    public final TextStyle2 toGradient()
    {
        TextStyle2 result = new TextStyle2();
        // The location is matrixA plus half of matrixB, which is the midpoint when matrixB is a
        // span: a component with matrixA 10 and matrixB 40 becomes 30.
        PointF4.add(matrixA, PointF4.divide(matrixB, 2)).copyTo(result.location);
        result.scale = offsets.thickness;
        result.enabled = offsets.dashed;
        result.visible = offsets.visible;

        return result;
    }

    public void copyTo(ColorTransformState dst)
    {
        // copyTo writes into the objects dst already holds rather than replacing them, so dst
        // never shares instances with this one.
        this.matrixA.copyTo(dst.matrixA);
        this.matrixB.copyTo(dst.matrixB);
        this.offsets.copyTo(dst.offsets);
    }

    public ColorTransformState duplicate()
    {
        ColorTransformState dst = new ColorTransformState();
        this.copyTo(dst);
        return dst;
    }

    @Override
    public Object clone()
    {
        return duplicate();
    }

    private boolean isEqualTo(ColorTransformState another)
    {
        return
                (ObjectUtils.safeEquals(another.matrixA, this.matrixA)) &&
                        (ObjectUtils.safeEquals(another.matrixB, this.matrixB)) &&
                        (ObjectUtils.safeEquals(another.offsets, this.offsets));
    }

    @Override
    public int hashCode()
    {
        return HashCodes.hash(this.matrixA, this.matrixB, this.offsets);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof ColorTransformState))
            return false;
        return this.isEqualTo((ColorTransformState) obj);
    }

    //region Compatibility
    @Override
    public Object Clone()
    {
        return duplicate();
    }

    @Override
    public void CloneTo(Object obj)
    {
        // An argument that is not a ColorTransformState makes the cast throw ClassCastException.
        copyTo((ColorTransformState)obj);
    }
    //endregion
}
