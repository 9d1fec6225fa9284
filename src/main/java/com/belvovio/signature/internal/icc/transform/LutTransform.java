/*
 * Runs a color through the stages of a lookup tag in place. prepare must run first. It prepares
 * every curve and the CLUT, and replaces any curve set that is empty or holds only identity curves
 * with null, so transform skips it. transform wraps the stages between compensateIn and
 * compensateOut and picks their order from the tag's isInputFirst flag.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class LutTransform extends ColorTransform {

    private TagBase tag;

    private CurveBase[] inputCurves;

    private CurveBase[] outputCurves;

    private CurveBase[] clutCurves;

    public LutTransform(IccTag tag) {
        // If the cast yields null, construction still succeeds and prepare throws
        // MissingTagException.
        this.tag = TypeHelper.cast(tag, TagBase.class);
        this.inputCurves = null;
        this.outputCurves = null;
        this.clutCurves = null;
    }

    @Override
    public void prepare() {
        super.prepare();
        if (tag == null) {
            throw new MissingTagException();
        }
        this.inputCurves = resolveCurves(tag.getInputCurves());
        this.outputCurves = resolveCurves(tag.getOutputCurves());
        this.clutCurves = resolveCurves(tag.getClutCurves());
        if (tag.getClut() != null) {
            tag.getClut().prepare();
        }
    }

    private static CurveBase[] resolveCurves(CurveBase[] curves) {
        if (curves != null) {
            for (CurveBase curve : curves) {
                curve.prepare();
            }
            boolean needCurving = false;
            for (CurveBase curve : curves) {
                if (!curve.isIdentity()) {
                    needCurving = true;
                    break;
                }
            }
            if (!needCurving) {
                curves = null;
            }
        }
        return curves;
    }

    @Override
    public void transform(float[] color) {
        compensateIn(color);
        // In this order, the matrix and the curves held as clutCurves run only when the tag
        // reports three input channels. The other order runs every stage that is present.
        if (tag.isInputFirst()) {
            applyCurves(color, outputCurves);
            if (TypeHelper.toInt32(Byte.valueOf(tag.getInputChannelCount()), 6) == 3) {
                applyMatrix(color, tag.getMatrix());
                applyCurves(color, clutCurves);
            }
            applyClut(color, tag.getClut());
            applyCurves(color, inputCurves);
        } else {
            applyCurves(color, inputCurves);
            applyClut(color, tag.getClut());
            applyCurves(color, clutCurves);
            applyMatrix(color, tag.getMatrix());
            applyCurves(color, outputCurves);
        }
        compensateOut(color);
    }

    @Override
    public boolean isSpecialXyz() {
        return tag.usesSpecialXyz();
    }

    private static void applyCurves(float[] color, CurveBase[] curves) {
        if (curves != null) {
            for (int i = 0; i < curves.length; ++i) {
                // Curve i maps channel i, so color needs at least as many elements as the curve
                // set has curves.
                color[i] = curves[i].evaluate(color[i]);
            }
        }
    }

    private static void applyMatrix(float[] color, ColorMatrix2 matrix) {
        if (matrix != null) {
            matrix.apply(color);
        }
    }

    private static void applyClut(float[] color, Clut3D clut) {
        if (clut != null) {
            clut.transform(color);
        }
    }
}
