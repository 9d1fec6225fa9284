/*
 * Holds the per-level page state for the EMF+ renderer: a page scale, a page unit, and the
 * transform inherited from GraphicsState. The constructor resets scale to 1 and unit to 2, and
 * duplicate copies these through the copy constructor before the base copyTo runs. applyTransform
 * builds a matrix from a unit factor, an offset and an axis scale, and multiplies it into the
 * transform. Many mode, quality, offset and clip accessors throw NotImplementedException, so
 * callers can rely only on the scale, unit and transform members.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphicsobjects;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.geometry2.GraphicsState;
import com.belvovio.signature.internal.support.io.UnitConverter;

public final class PageGraphicsState extends GraphicsState {
    private float scale;
    private int pageUnit;

    public PageGraphicsState(GraphicsState.AsyncInvoker owner) {
        super(owner);
        initialize();
    }

    public byte ensureStrokeStyle() {
        throw new NotImplementedException();
    }

    public void setInterpolationMode(byte value) {
        throw new NotImplementedException();
    }

    public byte notifyOwner() {
        throw new NotImplementedException();
    }

    public void setSmoothingMode(byte value) {
        throw new NotImplementedException();
    }

    public float getMiterLimit() {
        throw new NotImplementedException();
    }

    public float getFlatness() {
        throw new NotImplementedException();
    }

    public byte getPixelOffsetMode() {
        throw new NotImplementedException();
    }

    public void setPixelOffsetMode(byte value) {
        throw new NotImplementedException();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float value) {
        scale = value;
    }

    public int getPageUnit() {
        return pageUnit;
    }

    /**
     * Unit 0 is rejected because it has no fixed size; other values are stored without a range
     * check.
     */
    public void setPageUnit(int unit) {
        if (unit == 0) {
            throw new ArgumentOutOfRangeException("PageUnit is set to World, which is not a physical unit.");
        }

        pageUnit = unit;
    }

    public byte getCompositingMode() {
        throw new NotImplementedException();
    }

    public void setCompositingMode(byte value) {
        throw new NotImplementedException();
    }

    public Point getPageOffset() {
        throw new NotImplementedException();
    }

    public void setPageOffset(Point value) {
        throw new NotImplementedException();
    }

    public byte getCompositingQuality() {
        throw new NotImplementedException();
    }

    public void setCompositingQuality(byte value) {
        throw new NotImplementedException();
    }

    public boolean isClipVisible() {
        throw new NotImplementedException();
    }

    public void setClipVisible(boolean value) {
        throw new NotImplementedException();
    }

    public short getStackDepth() {
        throw new NotImplementedException();
    }

    public void setStackDepth(short value) {
        throw new NotImplementedException();
    }

    public byte getTextQuality() {
        throw new NotImplementedException();
    }

    public void setTextQuality(byte value) {
        throw new NotImplementedException();
    }

    public RectangleF getClipBounds() {
        throw new NotImplementedException();
    }

    /**
     * Composes the unit matrix with the existing transform rather than replacing it, so repeated
     * calls accumulate.
     */
    public void applyTransform(int pageUnit, float x, float y, float xScale, float yScale) {
        Matrix2 m = buildUnitMatrix(pageUnit, x, y, xScale, yScale);
        multiplyTransform(m);
    }

    @Override
    protected Matrix2 createTransform() {
        return new Matrix2();
    }

    /**
     * Called by the public constructor after the base constructor; it resets scale and unit after
     * the base defaults are set.
     */
    @Override
    protected void initialize() {
        super.initialize();

        scale = 1.0f;
        pageUnit = 2;
    }

    /**
     * cloneObject copies scale and unit, then the base copyTo copies the inherited state into the
     * copy.
     */
    public PageGraphicsState duplicate() {
        PageGraphicsState copy = (PageGraphicsState) cloneObject();
        copyTo(copy);
        return copy;
    }

    protected Object cloneObject() {
        return new PageGraphicsState(this);
    }

    protected PageGraphicsState(PageGraphicsState result) {
        super(result);
        scale = result.scale;
        pageUnit = result.pageUnit;
    }

    /**
     * Unit 0 throws, units 1 and 2 give 1, and any value above 6 falls through the switch and also
     * gives 1. Unit 5 gives 25.4 / 300, about 0.0847.
     */
    private static float getUnitScale(int unit) {
        float result = 1.0f;
        switch (unit) {
            case 0: // World
                // Not supported
                throw new ArgumentOutOfRangeException();
            case 1: // Display
            case 2: // Pixel
                result = 1.0f;
                break;
            case 3: // Point
                result = 0.35277778f;
                break;
            case 4: // Inch
                result = 25.4f;
                break;
            case 5: // Document
                result = 25.4f / 300.0f;
                break;
            case 6: // Millimeter
                result = (float) UnitConverter.fromMillimeters(1.0);
        }

        return result;
    }

    /**
     * Translates by (x, y), then scales uniformly by the unit factor, then by the per-axis
     * factors. Example: unit 4 with scales 2 and 1 gives combined factors of 50.8 and 25.4.
     */
    private static Matrix2 buildUnitMatrix(int pageUnit, float x, float y, float scaleX, float scaleY) {
        float scale = getUnitScale(pageUnit);
        Matrix2 transform = new Matrix2();

        transform.translate(x, y);
        transform.scale(scale, scale);
        transform.scale(scaleX, scaleY);

        return transform;
    }
}
