/*
 * Holds an offset set plus x/y offsets and a scale with value equality and copying, and provides
 * two static helpers that rewrite a list of points in place. shiftPoints mirrors x coordinates
 * about shiftX, and scalePoints multiplies both coordinates.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.util2.CloneableBase;

class Insets2 extends CloneableBase {
    public ItemSet offsets;
    public float offsetX;
    public float offsetY;
    public float scale;

    public Insets2() {
        offsets = new ItemSet();
    }

    /**
     * Replaces each x with shiftX minus x, which mirrors it rather than translating it: with
     * shiftX 10, x 3 becomes 7 and x 12 becomes -2; y is unchanged.
     */
    public static void shiftPoints(IGenericList<PointF4> sourcePoints, float shiftX) {
        for (int i = 0; i < sourcePoints.size(); i++) {
            PointF4 point = sourcePoints.get_Item(i).duplicate();

            point.coordX = (shiftX - point.coordX);

            sourcePoints.set_Item(i, point.duplicate());
        }
    }

    /**
     * Multiplies each x by scaleX and each y by scaleY, for example (2, 5) with scales 3 and 0.5
     * becomes (6, 2.5).
     */
    public static void scalePoints(IGenericList<PointF4> sourcePoints, float scaleX, float scaleY) {
        for (int i = 0; i < sourcePoints.size(); i++) {
            PointF4 point = sourcePoints.get_Item(i).duplicate();

            point.coordX = scaleX * point.coordX;
            point.coordY = scaleY * point.coordY;

            sourcePoints.set_Item(i, point.duplicate());
        }
    }

    /**
     * Writes into the target's existing offsets set, which the constructor always creates, so the
     * target must not be null.
     */
    public void copyTo(Insets2 other) {
        offsets.copyTo(other.offsets);
        other.offsetX = offsetX;
        other.offsetY = offsetY;
        other.scale = scale;
    }

    public Insets2 copy() {
        Insets2 i = new Insets2();
        copyTo(i);
        return i;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Floats are compared with ==, so two distinct instances holding NaN in any field are never
     * equal.
     */
    private boolean valuesEqual(Insets2 other) {
        return ObjectUtils.safeEquals(other.offsets, offsets)
                && other.offsetX == offsetX
                && other.offsetY == offsetY
                && other.scale == scale;
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(offsets, offsetX, offsetY, scale);
    }

    /**
     * A null argument or an object that is not an Insets2 is unequal; the same instance is equal
     * without comparing fields.
     */
    @Override
    public boolean equals(Object other) {
        if (ObjectUtils.referenceEquals(null, other))
            return false;
        if (ObjectUtils.referenceEquals(this, other))
            return true;
        if (!(other instanceof Insets2))
            return false;
        return valuesEqual((Insets2) other);
    }


    /**
     * Both Clone and CloneTo delegate to copy and copyTo, and CloneTo needs an Insets2 argument.
     */
    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        copyTo((Insets2) obj);
    }

}
