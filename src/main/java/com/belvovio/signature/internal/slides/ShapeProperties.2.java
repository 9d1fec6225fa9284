/*
 * Stores two corners, a rotation and two flip bytes, using NaN and -1 as markers for values never
 * set. isUnset reports whether every field still holds its marker.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;

class ShapeProperties {

    private PointF3 minCorner = new PointF3(Double.NaN, Double.NaN);
    private PointF3 maxCorner = new PointF3(Double.NaN, Double.NaN);
    private float rotation = Float.NaN;
    private byte flipHorizontal = (byte)-1;
    private byte flipVertical = (byte) -1;

    public final PointF3 getMinCorner() {
        return minCorner;
    }
    public final PointF3 getMaxCorner() {
        return maxCorner;
    }
    public final float getRotation() {
        return this.rotation;
    }
    public final void setRotation(float value) {
        this.rotation = value;
    }
    public final byte getFlipHorizontal() {
        return this.flipHorizontal;
    }
    public final void setFlipHorizontal(byte value) {
        this.flipHorizontal = value;
    }
    public final byte getFlipVertical() {
        return this.flipVertical;
    }
    public final void setFlipVertical(byte value) {
        this.flipVertical = value;
    }

    ShapeProperties() {
    }

    /**
     * Only the minimum corner takes (x, y), and the maximum corner stays NaN. isUnset is still
     * false unless x and y are NaN, rotation is NaN and both flips are -1.
     */
    public ShapeProperties(double x, double y, float rotation, byte flipHor, byte flipVert)
    {
        copyMinCornerTo(new PointF3(x, y));
        setAll(rotation, flipHor, flipVert);
    }

    /**
     * Maps thickness to rotation, dashed to flipHorizontal and visible to flipVertical, each flag
     * as 1 or 0; since neither flip can stay -1, isUnset then returns false.
     */
    public final void applyFrom(ShapeStyleFlags state) {
        setAll(state.thickness, (state.dashed) ? (byte)1 : (byte)0, (state.visible) ? (byte)1 : (byte)0);
    }

    public final void setAll(float nRotation, byte nFlipHorizontal, byte nFlipVertical) {
        rotation = nRotation;
        flipHorizontal = nFlipHorizontal;
        flipVertical = nFlipVertical;
    }

    /**
     * Copies from target into minCorner through target.copyTo, so the argument is the source of
     * the values.
     */
    public final void copyMinCornerTo(PointF3 target)	{
        target.copyTo(minCorner);
    }

    public void copyMaxCornerTo(PointF3 target)	{
        target.copyTo(maxCorner);
    }

    final boolean isUnset()
    {
        return	(DoubleUtils.isNaN(minCorner.x) && DoubleUtils.isNaN(minCorner.y))
                && (DoubleUtils.isNaN(maxCorner.x) && DoubleUtils.isNaN(maxCorner.y))
                && (DoubleUtils.isNaN(rotation))
                && (flipHorizontal == -1)
                && (flipVertical == (byte)-1);
    }

}
