/*
 * Runs a color through a table-style tag: curve sets, a matrix and a lookup table taken from a
 * ColorTableBase. initialize must run before transform; it prepares every curve set and the
 * matrix. A set is kept only when some curve in it is not valid, and a dropped set becomes null
 * and is skipped. transform applies the stages in one order or the reverse, depending on the tag's
 * useInputSize flag. It wraps them in the base class's input and output transforms.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.util2.TypeHelper;

class IccTransform extends ColorTransform {
    private ColorTableBase colorTable;
    private ColorCurve[] inputCurves;
    private ColorCurve[] preCurves;
    private ColorCurve[] postCurves;

    public IccTransform(IccTag tag) {
        colorTable = TypeHelper.cast(tag, ColorTableBase.class);
        inputCurves = null;
        preCurves = null;
        postCurves = null;
    }

    @Override
    public void initialize() {
        super.initialize();
        // A tag that is not a ColorTableBase leaves colorTable null and is rejected here, before
        // any curve is touched.
        if (colorTable == null) {
            throw new ColorProfileException();
        }

        inputCurves = prepareCurves(colorTable.getInputCurves());
        preCurves = prepareCurves(colorTable.getPreMatrixCurves());
        postCurves = prepareCurves(colorTable.getPostMatrixCurves());

        if (colorTable.getMatrix() != null) {
            colorTable.getMatrix().initialize();
        }
    }

    /**
     * prepare runs on every curve, even in a set that is then dropped. A null result makes
     * applyCurves skip that stage in transform.
     */
    private static ColorCurve[] prepareCurves(ColorCurve[] curves) {
        if (curves != null) {
            // Prepare every curve
            for (ColorCurve colorCurve : curves) {
                colorCurve.prepare();
            }

            // Keep the curves only if at least one of them fails isValid()
            for (ColorCurve curve : curves) {
                if (!curve.isValid()) {
                    return curves;
                }
            }
        }

        return null;
    }

    @Override
    public void transform(float[] values) {
        applyInputTransform(values);

        // The ClutTable comes from getOutputCurves. In this branch it is used only when the input
        // size is 3, since ClutTable.evaluate reads three inputs; the other branch applies it
        // whenever one is present.
        if (colorTable.useInputSize()) {
            applyCurves(values, preCurves);

            if (TypeHelper.toInt(colorTable.getInputSize(), 6) == 3) {
                applyClut(values, colorTable.getOutputCurves());
                applyCurves(values, postCurves);
            }

            applyMatrix(values, colorTable.getMatrix());
            applyCurves(values, inputCurves);
        } else {
            applyCurves(values, inputCurves);
            applyMatrix(values, colorTable.getMatrix());

            applyCurves(values, postCurves);
            applyClut(values, colorTable.getOutputCurves());
            applyCurves(values, preCurves);
        }

        applyOutputTransform(values);
    }

    @Override
    public boolean isLinear() {
        return colorTable.hasClut();
    }

    /**
     * Curve i maps channel i, so values must hold at least curves.length entries.
     */
    private static void applyCurves(float[] values, ColorCurve[] curves) {
        if (curves != null) {
            for (int i = 0; i < curves.length; i++) {
                values[i] = curves[i].evaluate(values[i]);
            }
        }
    }

    private static void applyMatrix(float[] values, MatrixTransform matrix) {
        if (matrix != null) {
            matrix.apply(values);
        }
    }

    private static void applyClut(float[] values, ClutTable clut) {
        if (clut != null) {
            clut.evaluate(values);
        }
    }
}
