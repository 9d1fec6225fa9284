/*
 * Positions an image element for a shading in four ordered steps, each combined into the element's
 * existing transform. First extendMode sets the wrap mode. Next comes a scale from pixels to
 * points at the image's resolution, times scaleX and scaleY. Then a translation aligns the scaled
 * image rectangle with the context bounds according to shadingType, and a last translation moves
 * by startRadius and endRadius.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageRect;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.RectangleUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.values.Measure;

public class RadialShading implements ShadingType {
    private int shadingType;
    private int extendMode;
    /**
     * Both scales default to 1, so the image is scaled only by its resolution until they are set.
     */
    private Measure scaleX = Measure.fromUnits(1.0);
    private Measure scaleY = Measure.fromUnits(1.0);
    private double startRadius;
    private double endRadius;

    public ShadingType copy() {
        RadialShading copy = new RadialShading();
        copy.setShadingType(getShadingType());
        copy.setStartRadius(getStartRadius());
        copy.setScaleX(getScaleX());
        copy.setEndRadius(getEndRadius());
        copy.setScaleY(getScaleY());
        copy.setExtendMode(getExtendMode());
        return copy;
    }

    public void applyShading(ImageElement imageElement, ShadingContext context, ImageRect rect) {
        // Order matters because each step multiplies into the same transform, and matrix products
        // are not commutative.
        applyExtendMode(imageElement);
        applyScale(imageElement, rect);
        applyAxis(imageElement, context, rect);
        applyOffset(imageElement);
    }

    private void applyExtendMode(ImageElement imageElement) {
        // Values 0 to 3 pass straight through as the wrap mode; any other value throws
        // ArgumentOutOfRangeException before the transform is touched.
        switch (getExtendMode()) {
            case 0:
                imageElement.setWrapMode(0);
                break;
            case 1:
                imageElement.setWrapMode(1);
                break;
            case 2:
                imageElement.setWrapMode(2);
                break;
            case 3:
                imageElement.setWrapMode(3);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    private void applyScale(ImageElement imageElement, ImageRect rect) {
        Matrix2 matrix = new Matrix2();
        // On each axis one pixel becomes its point size at that axis's resolution, so different
        // horizontal and vertical resolutions scale the axes unevenly.
        matrix.scale(
                (float) UnitConverter.pixelsToPointsAtDpi(1.0, rect.getXRes()),
                (float) UnitConverter.pixelsToPointsAtDpi(1.0, rect.getYRes()));
        // The user scale is applied on top of the resolution scale.
        matrix.scale((float) scaleX.getValue(), (float) scaleY.getValue());
        imageElement.getTransform().multiply(matrix, 1);
    }

    private void applyAxis(ImageElement imageElement, ShadingContext context, ImageRect rect) {
        // The alignment uses the pixel size scaled only by scaleX and scaleY, with the rectangle
        // anchored at the origin.
        Rectangle2 rect1 = new Rectangle2(0, 0, rect.getPixelWidth(), rect.getPixelHeight());
        Matrix2 matrix = new Matrix2();
        matrix.scale(
                (float) scaleX.getValue(),
                (float) scaleY.getValue());
        matrix.transformRect(rect1.copy()).copyTo(rect1);
        FloatPoint point1 = RectangleUtils
                .getCenter(rect1.copy()).copy();
        Rectangle2 bounds = context.getBounds().copy();
        // Only the width and height of the bounds are used; this rectangle is also anchored at the
        // origin.
        Rectangle2 rect2 = new Rectangle2(0, 0, bounds.getWidth(), bounds.getHeight());
        FloatPoint point2 = RectangleUtils
                .getCenter(rect2.copy()).copy();
        float dx = 0;
        float dy = 0;
        // 0 leaves the image in place; 1 centers it horizontally; 2 aligns right edges; 3 centers
        // vertically; 4 centers both ways; 5 centers vertically and aligns right edges; 6 aligns
        // bottom edges; 7 aligns bottoms and centers horizontally; 8 aligns the bottom-right
        // corners. Example: a 100 by 50 pixel image with scale 2 gives a 200 by 100 rectangle
        // centered at (100, 50). With 300 by 200 bounds centered at (150, 100), type 4 gives dx 50
        // and dy 50.
        switch (getShadingType()) {
            case 0:
                break;
            case 1:
                dx = point2.getX() - point1.getX();
                break;
            case 2:
                dx = rect2.getRight() - rect1.getRight();
                break;
            case 3:
                dy = point2.getY() - point1.getY();
                break;
            case 4:
                dx = point2.getX() - point1.getX();
                dy = point2.getY() - point1.getY();
                break;
            case 5:
                dy = point2.getY() - point1.getY();
                dx = rect2.getRight() - rect1.getRight();
                break;
            case 6:
                dy = rect2.getBottom() - rect1.getBottom();
                break;
            case 7:
                dy = rect2.getBottom() - rect1.getBottom();
                dx = point2.getX() - point1.getX();
                break;
            case 8:
                dy = rect2.getBottom() - rect1.getBottom();
                dx = rect2.getRight() - rect1.getRight();
                break;
            default:
                // By this point the wrap mode and scale have already been applied to the element.
                throw new ArgumentOutOfRangeException();
        }
        imageElement.getTransform().translate(dx, dy, 1);
    }

    private void applyOffset(ImageElement imageElement) {
        Matrix2 matrix = new Matrix2();
        // startRadius is used as the x offset and endRadius as the y offset.
        matrix.translate((float) getStartRadius(),
                (float) getEndRadius(), 1);
        imageElement.getTransform().multiply(matrix, 1);
    }

    /**
     * Gets the type.
     */
    public int getShadingType() {
        return shadingType;
    }

    /**
     * Sets the type.
     */
    public void setShadingType(int shadingType) {
        this.shadingType = shadingType;
    }

    /**
     * Gets the mode.
     */
    public int getExtendMode() {
        return extendMode;
    }

    /**
     * Sets the mode.
     */
    public void setExtendMode(int extendMode) {
        this.extendMode = extendMode;
    }

    /**
     * Gets the scalex.
     */
    public Measure getScaleX() {
        return scaleX;
    }

    /**
     * Sets the scalex.
     */
    public void setScaleX(Measure scaleX) {
        this.scaleX = scaleX;
    }

    /**
     * Gets the scaley.
     */
    public Measure getScaleY() {
        return scaleY;
    }

    /**
     * Sets the scaley.
     */
    public void setScaleY(Measure scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * Gets the startradius.
     */
    public double getStartRadius() {
        return startRadius;
    }

    /**
     * Sets the startradius.
     */
    public void setStartRadius(double startRadius) {
        this.startRadius = startRadius;
    }

    /**
     * Gets the endradius.
     */
    public double getEndRadius() {
        return endRadius;
    }

    /**
     * Sets the endradius.
     */
    public void setEndRadius(double endRadius) {
        this.endRadius = endRadius;
    }
}
