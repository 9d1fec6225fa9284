/*
 * A graphics state whose base transform is built from a page unit, a translation and a scale. The
 * constructor and clearAll reset the scale factor to 1 and the unit to 2 after the base state is
 * cleared. addScaledTransform replaces the base transform in one step.
 */
package com.belvovio.signature.internal.drawing;

import com.belvovio.signature.internal.c.a.a.g.contentstream.GraphicsStateBase;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.engine.core.system.graphics.exceptions.ArgumentOutOfRangeException2;

public final class UnitScaledState extends GraphicsStateBase {
    private float scaleFactor;
    private int unitType;

    public UnitScaledState(GraphicsStateBase.ChangeListener onStateChanged) {
        super(onStateChanged);
        // Resets the fields added here, after the superclass constructor has run.
        this.clearAll();
    }

    public void addScaledTransform(int pageUnit, float translateX, float translateY, float scaleX, float scaleY) {
        // Replaces any earlier base transform rather than combining with it; unit 0 throws before
        // anything is set.
        this.setBasePath(createUnitMatrix(pageUnit, translateX, translateY, scaleX, scaleY));
    }

    @Override
    protected void clearAll() {
        super.clearAll();
        this.scaleFactor = 1.0F;
        this.unitType = 2;
    }

    @Override
    protected Matrix2 createBasePath() {
        // Each base path starts as a fresh Matrix2.
        return new Matrix2();
    }

    // Unit 0 is rejected; unlisted units keep a factor of 1.
    private static float unitToPoints(int pageUnit) {
        float factor = 1.0F;
        switch (pageUnit) {
            case 0:
                throw new ArgumentOutOfRangeException2();
            case 1:
            case 2:
                factor = 1.0F;
                break;
            case 3:
                factor = .35277778F;
                break;
            case 4:
                factor = 25.4F;
                break;
            case 5:
                factor = .08466667F;
                break;
            case 6:
                factor = (float) UnitConverter.mmToPixels(1.0D);
                break;
            default:
                break;
        }
        return factor;
    }

    /**
     * Applied in the order translation, unit factor, then caller scale. For example, unit 4 with
     * scale 2 gives 25.4 then 2 on each axis, after a translation that is itself unscaled.
     */
    private static Matrix2 createUnitMatrix(int pageUnit, float translateX, float translateY, float scaleX, float scaleY) {
        float scaleFactor = unitToPoints(pageUnit);
        Matrix2 mat = new Matrix2();
        mat.translate(translateX, translateY);
        mat.scale(scaleFactor, scaleFactor);
        mat.scale(scaleX, scaleY);
        return mat;
    }
}
