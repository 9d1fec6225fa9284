/*
 * Runs one colour value through the stages of a LUT-based tag: forward scale-offset, an optional
 * extra matrix, curve sets, matrix and CLUT, then the inverse scale-offset. prepare must run
 * first: it checks the tag, prepares the A, M and B curve sets (held in inputCurves, outputCurves
 * and clutCurves) and builds the CLUT offsets. transform then picks a stage order from the tag
 * type, the isUseInputCount flag, the channel counts and which stages exist. With the flag set,
 * stages run from the M curves toward the A curves; otherwise they run from A toward M.
 */
package com.belvovio.signature.internal.c.a.i.internal.colorTransform;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccMath;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccStateException;
import com.belvovio.signature.internal.c.a.i.internal.icctag.Lut16Tag;
import com.belvovio.signature.internal.c.a.i.internal.icctag.Lut8Tag;
import com.belvovio.signature.internal.c.a.i.internal.icctag.LutTag;
import com.belvovio.signature.internal.c.a.i.internal.icctag.TagData;
import com.belvovio.signature.internal.c.a.i.internal.icctag.TransferCurve;
import com.belvovio.signature.internal.c.a.i.internal.icctransform.ClutTransform;
import com.belvovio.signature.internal.c.a.i.internal.elements.MatrixTransform;

class PipelineTransform extends ColorTransform {
    /**
     * The tag cast to LutTag; prepare rejects a null one with IccStateException, and transform
     * reads all stage data from it.
     */
    private final LutTag tagData;
    /**
     * Created only when a pre-process tag is passed; in transform it runs right after the forward
     * scale-offset.
     */
    private MatrixHelper matrixHelper = null;
    /**
     * Prepared A curves; null until prepare.
     */
    private TransferCurve[] inputCurves;
    /**
     * Prepared M curves; null until prepare.
     */
    private TransferCurve[] outputCurves;
    /**
     * Prepared B curves; null until prepare.
     */
    private TransferCurve[] clutCurves;

    public PipelineTransform(TagData tagData, TagData preProcessTag) {
        super();
        this.tagData = TypeHelper.<LutTag>asType(tagData, LutTag.class);
        this.inputCurves = null;
        this.outputCurves = null;
        this.clutCurves = null;

        if (preProcessTag != null) {
            this.matrixHelper = new MatrixHelper();
        }
    }

    /**
     * Answers from the tag alone: true exactly when the tag reports itself matrix-only.
     */
    @Override
    public boolean hasBlackPointCompensation() {
        return this.tagData.isMatrixOnly();
    }

    /**
     * Must precede transform. initCurves prepares each curve set in place and the same arrays are
     * kept; CLUT offsets are built here once rather than on every transform call.
     */
    @Override
    public void prepare() {
        super.prepare();
        if (this.tagData == null) {
            throw new IccStateException();
        }

        this.inputCurves = PipelineTransform.initCurves(this.tagData.getCurvesA());
        this.outputCurves = PipelineTransform.initCurves(this.tagData.getCurvesM());
        this.clutCurves = PipelineTransform.initCurves(this.tagData.getCurvesB());

        if(this.tagData.getClut() != null) {
            this.tagData.getClut().buildOffsets();
        }
    }

    /**
     * Works in place on values, which must hold at least as many entries as the largest channel
     * count used. The forward scale-offset and the optional matrixHelper run first and the inverse
     * scale-offset last. A tag matching none of the stage combinations below passes through with
     * only those steps.
     */
    @Override
    public void transform(float[] values) {
        this.applyForwardScaleOffset(values);
        if (this.matrixHelper != null) {
            this.matrixHelper.apply(values);
        }

        // Flag set: the M curves run first and the A curves last, the reverse of the else branches
        // further down.
        if (this.tagData.isUseInputCount()) {
            // Lut8/Lut16 tags apply the matrix first, then curves, CLUT and curves
            if (TypeHelper.isType(this.tagData, Lut16Tag.class) || TypeHelper.isType(this.tagData, Lut8Tag.class)) {
                // The matrix runs without a presence check because applyMatrix skips a null one;
                // the M set covers the input channels and the A set the output channels.
                PipelineTransform.applyMatrix(values, this.tagData.getMatrix());
                PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getInputChannels() & 255);
                PipelineTransform.applyClut(values, this.tagData.getClut());
                PipelineTransform.applyCurves(values, this.inputCurves, this.tagData.getOutputChannels() & 255);
            } else if ((this.tagData.getOutputChannels() & 255) > 3) {
                if (this.outputCurves != null && (this.tagData.getMatrix() != null && this.clutCurves != null) && (this.tagData.getClut() != null && this.inputCurves != null)) {
                    PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getInputChannels() & 255);
                    // The output count is above 3 here, so the matrix runs only when the B set has
                    // exactly three curves.
                    if ((this.tagData.getOutputChannels() & 255) == 3 || this.clutCurves.length == 3) {
                        PipelineTransform.applyMatrix(values, this.tagData.getMatrix());
                    }

                    PipelineTransform.applyCurves(values, this.clutCurves, this.tagData.getInputChannels() & 255);
                    PipelineTransform.applyClut(values, this.tagData.getClut());
                    PipelineTransform.applyCurves(values, this.inputCurves, this.tagData.getOutputChannels() & 255);
                } else if (this.outputCurves != null && this.tagData.getClut() != null && this.inputCurves != null) {
                    PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getInputChannels() & 255);
                    PipelineTransform.applyClut(values, this.tagData.getClut());
                    PipelineTransform.applyCurves(values, this.inputCurves, this.tagData.getOutputChannels() & 255);
                }
            } else if (this.outputCurves != null && this.tagData.getMatrix() != null && this.clutCurves != null && this.tagData.getClut() != null && this.inputCurves != null) {
                PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getInputChannels() & 255);
                if ((this.tagData.getOutputChannels() & 255) == 3 || this.clutCurves.length == 3) {
                    PipelineTransform.applyMatrix(values, this.tagData.getMatrix());
                }

                PipelineTransform.applyCurves(values, this.clutCurves, this.tagData.getInputChannels() & 255);
                PipelineTransform.applyClut(values, this.tagData.getClut());
                PipelineTransform.applyCurves(values, this.inputCurves, this.tagData.getOutputChannels() & 255);
            } else if (this.outputCurves != null && this.tagData.getClut() != null && this.inputCurves != null) {
                PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getInputChannels() & 255);
                PipelineTransform.applyClut(values, this.tagData.getClut());
                PipelineTransform.applyCurves(values, this.inputCurves, this.tagData.getOutputChannels() & 255);
            } else if (this.outputCurves != null && this.tagData.getMatrix() != null && this.clutCurves != null) {
                PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getInputChannels() & 255);
                if ((this.tagData.getOutputChannels() & 255) == 3 || this.clutCurves.length == 3) {
                    PipelineTransform.applyMatrix(values, this.tagData.getMatrix());
                }

                PipelineTransform.applyCurves(values, this.clutCurves, this.tagData.getOutputChannels() & 255);
            } else if (this.outputCurves != null) {
                PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getOutputChannels() & 255);
            }
        } else if (TypeHelper.isType(this.tagData, Lut16Tag.class) || TypeHelper.isType(this.tagData, Lut8Tag.class)) {
            PipelineTransform.applyMatrix(values, this.tagData.getMatrix());
            PipelineTransform.applyCurves(values, this.inputCurves, this.tagData.getInputChannels() & 255);
            PipelineTransform.applyClut(values, this.tagData.getClut());
            PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getOutputChannels() & 255);
        } else if ((this.tagData.getInputChannels() & 255) > 3) {
            if (this.outputCurves != null && (this.tagData.getMatrix() != null && this.clutCurves != null) && (this.tagData.getClut() != null && this.inputCurves != null)) {
                PipelineTransform.applyCurves(values, this.inputCurves, this.tagData.getInputChannels() & 255);
                PipelineTransform.applyClut(values, this.tagData.getClut());
                PipelineTransform.applyCurves(values, this.clutCurves, this.tagData.getInputChannels() & 255);
                // The matrix runs when the output has three channels or the B set has three
                // curves; for example, 4 inputs and 3 outputs run it.
                if ((this.tagData.getOutputChannels() & 255) == 3 || this.clutCurves.length == 3) {
                    PipelineTransform.applyMatrix(values, this.tagData.getMatrix());
                }

                PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getOutputChannels() & 255);
            } else if (this.outputCurves != null && this.tagData.getClut() != null && this.inputCurves != null) {
                PipelineTransform.applyCurves(values, this.inputCurves, this.tagData.getInputChannels() & 255);
                PipelineTransform.applyClut(values, this.tagData.getClut());
                PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getOutputChannels() & 255);
            }
        } else if (this.outputCurves != null && this.tagData.getMatrix() != null && this.clutCurves != null && this.tagData.getClut() != null && this.inputCurves != null) {
            PipelineTransform.applyCurves(values, this.inputCurves, this.tagData.getInputChannels() & 255);
            PipelineTransform.applyClut(values, this.tagData.getClut());
            PipelineTransform.applyCurves(values, this.clutCurves, this.tagData.getInputChannels() & 255);
            if ((this.tagData.getOutputChannels() & 255) == 3 || this.clutCurves.length == 3) {
                PipelineTransform.applyMatrix(values, this.tagData.getMatrix());
            }

            PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getOutputChannels() & 255);
        } else if (this.outputCurves != null && this.tagData.getClut() != null && this.inputCurves != null) {
            PipelineTransform.applyCurves(values, this.inputCurves, this.tagData.getInputChannels() & 255);
            PipelineTransform.applyClut(values, this.tagData.getClut());
            PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getOutputChannels() & 255);
        } else if (this.outputCurves != null && this.tagData.getMatrix() != null && this.clutCurves != null) {
            PipelineTransform.applyCurves(values, this.clutCurves, this.tagData.getInputChannels() & 255);
            if ((this.tagData.getOutputChannels() & 255) == 3 || this.clutCurves.length == 3) {
                PipelineTransform.applyMatrix(values, this.tagData.getMatrix());
            }

            PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getOutputChannels() & 255);
        } else if (this.outputCurves != null) {
            PipelineTransform.applyCurves(values, this.outputCurves, this.tagData.getOutputChannels() & 255);
        }

        // Runs after every branch, including those that applied no stage.
        this.applyInverseScaleOffset(values);
    }

    /**
     * Prepares each curve in place and hands back the same array reference; a null set stays null.
     */
    private static TransferCurve[] initCurves(TransferCurve[] curves) {
        if (curves != null) {
            for (TransferCurve curve : curves) {
                curve.prepare();
            }
        }

        return curves;
    }

    /**
     * Evaluates curve i on channel i for the first numCurves channels and clamps the result to [0,
     * 1] with clamp01; for example, a curve output of 1.2 becomes 1.0. The set must have at least
     * numCurves entries, and callers mask counts with & 255, so they range from 0 to 255.
     */
    private static void applyCurves(float[] values, TransferCurve[] curves, int numCurves) {
        if (curves != null) {
            for (int i = 0; i < numCurves; ++i) {
                values[i] = IccMath.clamp01(curves[i].evaluate(values[i]));
            }
        }

    }

    /**
     * A null matrix or CLUT is skipped, so the Lut8/Lut16 paths can call these helpers
     * unconditionally.
     */
    private static void applyMatrix(float[] values, MatrixTransform matrix) {
        if (matrix != null) {
            matrix.transform(values);
        }

    }

    private static void applyClut(float[] values, ClutTransform clut) {
        if (clut != null) {
            clut.transform(values);
        }

    }
}
