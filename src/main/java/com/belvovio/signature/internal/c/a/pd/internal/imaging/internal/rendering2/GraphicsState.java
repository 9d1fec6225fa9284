/*
 * Extends Entity2 with a scale value, a page unit, and the logic that turns a page unit into a
 * transform. applyTransform builds a matrix that translates by an origin, scales by a per-unit
 * factor and then by explicit scale factors, and multiplies it into the inherited transform. copy
 * makes a clone through the protected copy constructor and then calls copyStateFrom with that
 * clone.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.numerics.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;

public final class GraphicsState extends Entity2 {
    private float scale;
    /**
     * Page unit code. Initialize sets it to 2, and setPageUnit refuses 0.
     */
    private int pageUnit;

    public GraphicsState(Entity2.Info info) {
        super(info);
        // Initialize is called after the base constructor has run, so the scale and page-unit
        // defaults are set last.
        initialize();
    }

    public byte getAlpha() {
        throw new NotImplementedException();
    }

    public void setAlpha(byte value) {
        throw new NotImplementedException();
    }

    public byte getRed() {
        throw new NotImplementedException();
    }

    public void setRed(byte value) {
        throw new NotImplementedException();
    }

    public float getCenterX() {
        throw new NotImplementedException();
    }

    public float getCenterY() {
        throw new NotImplementedException();
    }

    public byte getGreen() {
        throw new NotImplementedException();
    }

    public void setGreen(byte value) {
        throw new NotImplementedException();
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float value) {
        this.scale = value;
    }

    public int getPageUnit() {
        return this.pageUnit;
    }

    public void setPageUnit(int value) {
        // Code 0 is refused here, and getUnitFactor also throws for it. Any other value, including
        // codes above 6, is stored.
        if (value == 0)
            throw new ArgumentOutOfRangeException("PageUnit is set to World, which is not a physical unit.");
        this.pageUnit = value;
    }

    public byte getBlue() {
        throw new NotImplementedException();
    }

    public void setBlue(byte value) {
        throw new NotImplementedException();
    }

    public Point2 getTransform() {
        throw new NotImplementedException();
    }

    public void setTransform(Point2 value) {
        throw new NotImplementedException();
    }

    public byte getBlendMode() {
        throw new NotImplementedException();
    }

    public void setBlendMode(byte value) {
        throw new NotImplementedException();
    }

    public boolean isVisible() {
        throw new NotImplementedException();
    }

    public void setVisible(boolean value) {
        throw new NotImplementedException();
    }

    public short getWeight() {
        throw new NotImplementedException();
    }

    public void setWeight(short value) {
        throw new NotImplementedException();
    }

    public byte getStyle() {
        throw new NotImplementedException();
    }

    public void setStyle(byte value) {
        throw new NotImplementedException();
    }

    public RectangleF2 getBounds() {
        throw new NotImplementedException();
    }

    public void applyTransform(int pageUnit, float ox, float oy, float sx, float sy) {
        // The origin and scale arguments are used in that order to build the matrix, which is then
        // multiplied into the current transform.
        multiplyTransform(createMatrix(pageUnit, ox, oy, sx, sy));
    }

    public GraphicsState copy() {
        GraphicsState copyState = (GraphicsState) this.createClone();
        // The clone is taken first, then copyStateFrom is called on this object with the clone as
        // its argument.
        this.copyStateFrom(copyState);
        return copyState;
    }

    @Override
    protected void initialize() {
        // The base defaults are set first, then scale 1 and page unit 2.
        super.initialize();
        this.scale = 1;
        this.pageUnit = 2;
    }

    @Override
    protected Matrix2 createInternal() {
        // Supplies a new Matrix2 as the inherited internal transform.
        return new Matrix2();
    }

    private static float getUnitFactor(int pageUnit) {
        // Codes 1 and 2 and any unlisted code give factor 1. Code 3 gives 0.35277778, 4 gives
        // 25.4, 5 gives 0.08466667, 6 is computed by FloatMath.convert(1), and 0 throws.
        switch (pageUnit) {
            case 0:
                throw new ArgumentOutOfRangeException();
            case 1:
            case 2:
                return 1f;
            case 3:
                return 0.35277778f;
            case 4:
                return 25.4f;
            case 5:
                return 0.08466667f;
            case 6:
                return (float) FloatMath.convert(1d);
        }
        return 1f;
    }

    private static Matrix2 createMatrix(int pageUnit, float ox, float oy, float sx, float sy) {
        float factor = getUnitFactor(pageUnit);
        Matrix2 result = new Matrix2();
        // Steps run in call order: translate, unit scale, then sx and sy. The two scalings
        // multiply; for example, unit 4 with sx 2 gives a net x factor of 50.8.
        result.translate(ox, oy);
        result.scale(factor, factor);
        result.scale(sx, sy);
        return result;
    }

    /**
     * Creates and initializes a clone.
     *
     * @return The clone.
     */
    protected Object createClone() {
        // Goes through the copy constructor, so scale and pageUnit are carried over along with the
        // base state.
        return new GraphicsState(this);
    }

    protected GraphicsState(GraphicsState state) {
        super(state);

        this.scale = state.scale;
        this.pageUnit = state.pageUnit;
    }
}
