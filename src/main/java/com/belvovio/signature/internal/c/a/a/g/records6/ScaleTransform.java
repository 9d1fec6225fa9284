package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.engine.core.platform.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.math.FloatConverter;

/**
 * Holds origin, scale numerator, scale denominator and flags. Scaling multiplies by flags and
 * divides by scaleDenominator, while scaleNumerator only enters the hash.
 */
public class ScaleTransform {
    private Size2 sourceSize = new Size2();
    private Rectangle2 sourceRect = new Rectangle2();
    private int originX;
    private int originY;
    private int scaleDenominator;
    private int scaleNumerator;
    private int flags;

    public ScaleTransform() {
    }

    /**
     * @return the originX
     */
    public int getOriginX() {
        return this.originX;
    }

    /**
     * @param value the originX to set
     */
    public void setOriginX(int value) {
        this.originX = value;
    }

    /**
     * @return the originY
     */
    public int getOriginY() {
        return this.originY;
    }

    /**
     * @param value the originY to set
     */
    public void setOriginY(int value) {
        this.originY = value;
    }

    /**
     * @return the scale
     */
    public int getScaleDenominator() {
        return this.scaleDenominator;
    }

    /**
     * @param value the scale to set
     */
    public void setScaleDenominator(int value) {
        this.scaleDenominator = value;
    }

    /**
     * @return the scale
     */
    public int getScaleNumerator() {
        return this.scaleNumerator;
    }

    /**
     * @param value the scale to set
     */
    public void setScaleNumerator(int value) {
        this.scaleNumerator = value;
    }

    /**
     * @return the sourceRect
     */
    public Rectangle2 getSourceRect() {
        // Returns the live field, so caller changes alter this transform. readSourceRect copies
        // values into it rather than replacing it.
        return sourceRect;
    }

    /**
     * Copies the given rectangle into the sourceRect.
     *
     * @param value the rectangle to copy
     */
    public void readSourceRect(Rectangle2 value) {
        value.copyTo(sourceRect);
    }

    /**
     * @return the sourceSize
     */
    public Size2 getSourceSize() {
        return sourceSize;
    }

    /**
     * Copies the given size into the sourceSize.
     *
     * @param value the size to copy
     */
    public void readSourceSize(Size2 value) {
        value.copyTo(sourceSize);
    }

    /**
     * @return the sourceSize scaled with scaleUp
     */
    public Size2 getScaledSourceSize() {
        return new Size2(scaleUp(sourceSize.getWidth()), scaleUp(sourceSize.getHeight()));
    }

    /**
     * @param value the flags to set
     */
    public void setFlags(int value) {
        this.flags = value;
    }

    /**
     * @return the hash
     */
    public long computeHash() {
        // Rect edges and the numerator's halves are cut to 16 bits. originY and scaleDenominator
        // are not, so negative values set the upper bits of the long.
        long h = 0;
        h ^= 0xCDD7;
        h ^= 0x9AC6;

        h ^= this.originY;
        h ^= this.sourceRect.getLeft() & 0xFFFF;
        h ^= this.sourceRect.getTop() & 0xFFFF;
        h ^= this.sourceRect.getRight() & 0xFFFF;
        h ^= this.sourceRect.getBottom() & 0xFFFF;
        h ^= this.scaleDenominator;
        h ^= (this.scaleNumerator & 0xFFFF);
        // Masking with a long keeps bits 16 to 31 as a non-negative value. A numerator of
        // 0x00030002 contributes 2 and 3, so net 2 ^ 3 = 1.
        h ^= (this.scaleNumerator & 0xFFFF0000L) >> 16;
        return h;
    }

    /**
     * @return Is hash valid?
     */
    public boolean isHashValid() {
        // originX holds the expected hash here.
        return computeHash() == this.originX;
    }

    /**
     * Scales a coordinate up and converts it to an integer.
     *
     * @param x coordinate.
     * @return scaled coordinate.
     */
    public int scaleUp(int x) {
        return FloatConverter.floatToInt(scaleFloat(x));
    }

    /**
     * Scales a coordinate by flags / scaleDenominator; returns it unchanged when
     * scaleDenominator is zero.
     *
     * @param coordinate Coordinate.
     * @return Scaled coordinate as float.
     */
    public float scaleFloat(int coordinate) {
        // With flags 3, denominator 2 and coordinate 10, this gives 15.0. The product is a float,
        // so coordinates beyond 2^24 lose precision.
        return this.scaleDenominator != 0 ? ((float) coordinate) * flags / this.scaleDenominator
                : (float) coordinate;
    }

    /**
     * Scales a coordinate by scaleDenominator / flags; returns it unchanged when
     * scaleDenominator is zero.
     *
     * @param coordinate Coordinate.
     * @return Scaled coordinate.
     */
    public int scaleDown(int coordinate) {
        // With flags 3, denominator 2 and coordinate 10, this gives 6.67 before doubleToInt.
        return this.scaleDenominator != 0
                ? FloatConverter.doubleToInt((double) coordinate * this.scaleDenominator / flags)
                : coordinate;
    }

    public final int toScaledInt(float value) {
        // value * scaleDenominator is computed in float and only then widened to double. The
        // quotient is rounded with roundHalfEven.
        return TypeUtils.castToInt(this.scaleDenominator != 0
                ? MathHelper.roundHalfEven((double) (value * this.scaleDenominator) / flags)
                : value);
    }

    /**
     * Scale down rectangle
     *
     * @param rect the rectangle to scale
     * @return the scaled rectangle
     */
    public Rectangle2 scaleRectDown(Rectangle2 rect) {
        // Width and height are scaled on their own, so left plus width may differ from the scaled
        // right edge.
        return new Rectangle2(scaleDown(rect.getLeft()), scaleDown(rect.getTop()), scaleDown(rect.getWidth()),
                scaleDown(rect.getHeight()));
    }

    public final Rectangle2 toScaledRect(RectangleF2 rect) {
        return new Rectangle2(toScaledInt(rect.getLeft()), toScaledInt(rect.getTop()), toScaledInt(rect.getWidth()),
                toScaledInt(rect.getHeight()));
    }
}
