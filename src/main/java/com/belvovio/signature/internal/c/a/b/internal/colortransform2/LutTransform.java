/*
 * Runs a color, in place, through a lut-based ICC tag as a chain of tone curves, a matrix and a
 * color lookup table. The constructor keeps the tag as a LutTag and, when a gamut tag was found,
 * adds a PixelConverter that clips colors before the chain. initialize resets the curve sets and
 * prepares the CLUT. transform then picks the stage order from the tag's type, its extended-counts
 * flag, its channel counts and which stages exist, all between the base class preProcess and
 * postProcess.
 */
package com.belvovio.signature.internal.c.a.b.internal.colortransform2;

import com.belvovio.signature.internal.colorlookup.ColorLookupTable;
import com.belvovio.signature.internal.colorlookup.ColorMatrix2;
import com.belvovio.signature.internal.core.image.color.internal.colorspace.ColorSpaceUtils;
import com.belvovio.signature.internal.tiff.exception.ErrorException;
import com.belvovio.signature.internal.c.a.b.internal.icc2.Lut16Type;
import com.belvovio.signature.internal.c.a.b.internal.icc2.Lut8Type;
import com.belvovio.signature.internal.c.a.b.internal.icc2.LutTag;
import com.belvovio.signature.internal.c.a.b.internal.icc2.TagData;
import com.belvovio.signature.internal.c.a.b.internal.icc2.ToneCurve;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class LutTransform extends ColorTransform {
    /**
     * Non-null only when a gamut tag was passed; transform clips through it before any stage.
     */
    private PixelConverter converter = null;
    private LutTag pipeline;
    private ToneCurve[] outputCurves, inputCurves, midCurves;
    private ColorLookupTable lookupTable;

    public LutTransform(TagData tag, TagData gamutTag) {
        this.pipeline = TypeHelper.asType(tag, LutTag.class);
        this.outputCurves = null;
        this.inputCurves = null;
        this.midCurves = null;
        this.lookupTable = null;
        if (gamutTag != null) {
            converter = new PixelConverter();
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        // A tag that did not yield a LutTag is rejected here, before any curve is touched.
        if (pipeline == null) {
            throw new ErrorException();
        }

        // The fields are filled crosswise: outputCurves from peekInputCurves, inputCurves from
        // peekMatrixCurves, and midCurves from peekOutputCurves. Every stage order in transform is
        // written against these field names.
        outputCurves = prepareCurves(pipeline.peekInputCurves());
        inputCurves = prepareCurves(pipeline.peekMatrixCurves());
        midCurves = prepareCurves(pipeline.peekOutputCurves());
        // The CLUT offsets are computed once here; transform only calls interpolate.
        if (null != pipeline.peekClut()) {
            pipeline.peekClut().computeOffsets();
        }
    }

    @Override
    public void transform(float[] input) {
        preProcess(input);
        // Clipping follows preProcess, so in forward mode it sees PCS values that have already
        // been scaled.
        if (converter != null) {
            converter.convert(input);
        }

        // The extended-counts layout runs curves and matrix before the CLUT; the other layout runs
        // the CLUT first.
        if (pipeline.isExtendedCounts())
        {
            // Lut8 and Lut16 tags always take this fixed four-stage order; each stage helper skips
            // a null part.
            if (TypeHelper.isInstanceOf(pipeline, Lut16Type.class)
                    || TypeHelper.isInstanceOf(pipeline, Lut8Type.class)) {
                // MATRIX->CURVE->CLUT->CURVE
                applyMatrixStage(input, pipeline.peekMatrix());
                // Channel counts are masked to 0..255; a count of 3 evaluates curves[0..2], so
                // each curve array must hold at least that many entries.
                applyCurves(input, inputCurves, pipeline.getInputChannels() & 0xff);
                applyCurveSet(input, pipeline.peekClut());
                applyCurves(input, outputCurves, pipeline.getOutputChannels() & 0xff);
            } else {
                // With more than three output channels, only the two CLUT-based chains are tried,
                // and no stage runs if neither has all its parts. Otherwise the checks go from the
                // fullest chain down, and the first chain whose parts all exist wins.
                if ((pipeline.getOutputChannels() & 0xff) > 3)
                {
                    if (inputCurves != null && pipeline.peekMatrix() != null && midCurves != null
                            && pipeline.peekClut() != null && outputCurves != null) {
                        // CURVE->MATRIX->CURVE->CLUT->CURVE
                        applyCurves(input, inputCurves, pipeline.getInputChannels() & 0xff);
                        // The matrix runs only with three output channels or three mid curves; for
                        // example, 4 output channels with 3 mid curves still apply it.
                        if ((pipeline.getOutputChannels() & 0xff) == 3 || midCurves.length == 3) {
                            applyMatrixStage(input, pipeline.peekMatrix());
                        }

                        applyCurves(input, midCurves, pipeline.getInputChannels() & 0xff);
                        applyCurveSet(input, pipeline.peekClut());
                        applyCurves(input, outputCurves, pipeline.getOutputChannels() & 0xff);
                    } else if (inputCurves != null && pipeline.peekClut() != null && outputCurves != null) {
                        // CURVE->CLUT->CURVE
                        applyCurves(input, inputCurves, pipeline.getInputChannels() & 0xff);
                        applyCurveSet(input, pipeline.peekClut());
                        applyCurves(input, outputCurves, pipeline.getOutputChannels() & 0xff);
                    }
                } else if (inputCurves != null && pipeline.peekMatrix() != null && midCurves != null
                        && pipeline.peekClut() != null && outputCurves != null) {
                    // CURVE->MATRIX->CURVE->CLUT->CURVE
                    applyCurves(input, inputCurves, pipeline.getInputChannels() & 0xff);
                    if ((pipeline.getOutputChannels() & 0xff) == 3 || midCurves.length == 3) {
                        applyMatrixStage(input, pipeline.peekMatrix());
                    }

                    applyCurves(input, midCurves, pipeline.getInputChannels() & 0xff);
                    applyCurveSet(input, pipeline.peekClut());
                    applyCurves(input, outputCurves, pipeline.getOutputChannels() & 0xff);
                } else if (inputCurves != null && pipeline.peekClut() != null && outputCurves != null) {
                    // CURVE->CLUT->CURVE
                    applyCurves(input, inputCurves, pipeline.getInputChannels() & 0xff);
                    applyCurveSet(input, pipeline.peekClut());
                    applyCurves(input, outputCurves, pipeline.getOutputChannels() & 0xff);
                } else if (inputCurves != null && pipeline.peekMatrix() != null && midCurves != null) {
                    // CURVE->MATRIX->CURVE
                    applyCurves(input, inputCurves, pipeline.getInputChannels() & 0xff);
                    if ((pipeline.getOutputChannels() & 0xff) == 3 || midCurves.length == 3) {
                        applyMatrixStage(input, pipeline.peekMatrix());
                    }

                    // Without a CLUT, the mid curves cover the output channel count instead of the
                    // input count used in the CLUT chains.
                    applyCurves(input, midCurves, pipeline.getOutputChannels() & 0xff);
                } else if (inputCurves != null) {
                    // CURVE
                    applyCurves(input, inputCurves, pipeline.getOutputChannels() & 0xff);
                }
            }
        } else
        {
            // For non-extended Lut8 and Lut16 tags the curve sets swap: outputCurves run before
            // the CLUT and inputCurves after it.
            if (TypeHelper.isInstanceOf(pipeline, Lut16Type.class)
                    || TypeHelper.isInstanceOf(pipeline, Lut8Type.class)) {
                // MATRIX->CURVE->CLUT->CURVE
                applyMatrixStage(input, pipeline.peekMatrix());
                applyCurves(input, outputCurves, pipeline.getInputChannels() & 0xff);
                applyCurveSet(input, pipeline.peekClut());
                applyCurves(input, inputCurves, pipeline.getOutputChannels() & 0xff);
            } else {
                // Here the input count decides, and each chain runs the CLUT first and the matrix
                // near the end, mirroring the extended order.
                if ((pipeline.getInputChannels() & 0xff) > 3) // CMYK or greater
                {
                    if (inputCurves != null && pipeline.peekMatrix() != null && midCurves != null
                            && pipeline.peekClut() != null && outputCurves != null) {
                        // CURVE->CLUT->CURVE->MATRIX->CURVE
                        applyCurves(input, outputCurves, pipeline.getInputChannels() & 0xff);
                        applyCurveSet(input, pipeline.peekClut());
                        applyCurves(input, midCurves, pipeline.getOutputChannels() & 0xff);
                        if ((pipeline.getOutputChannels() & 0xff) == 3 || midCurves.length == 3) {
                            applyMatrixStage(input, pipeline.peekMatrix());
                        }

                        applyCurves(input, inputCurves, pipeline.getOutputChannels() & 0xff);
                    } else if (inputCurves != null && pipeline.peekClut() != null && outputCurves != null) {
                        // CURVE->CLUT->CURVE
                        applyCurves(input, outputCurves, pipeline.getInputChannels() & 0xff);
                        applyCurveSet(input, pipeline.peekClut());
                        applyCurves(input, inputCurves, pipeline.getOutputChannels() & 0xff);
                    }
                } else if (inputCurves != null && pipeline.peekMatrix() != null && midCurves != null
                        && pipeline.peekClut() != null && outputCurves != null) {
                    // CURVE->CLUT->CURVE->MATRIX->CURVE
                    applyCurves(input, outputCurves, pipeline.getInputChannels() & 0xff);
                    applyCurveSet(input, pipeline.peekClut());
                    applyCurves(input, midCurves, pipeline.getInputChannels() & 0xff);
                    if ((pipeline.getOutputChannels() & 0xff) == 3 || midCurves.length == 3) {
                        applyMatrixStage(input, pipeline.peekMatrix());
                    }

                    applyCurves(input, inputCurves, pipeline.getOutputChannels() & 0xff);
                } else if (inputCurves != null && pipeline.peekClut() != null && outputCurves != null) {
                    // CURVE->CLUT->CURVE
                    applyCurves(input, outputCurves, pipeline.getInputChannels() & 0xff);
                    applyCurveSet(input, pipeline.peekClut());
                    applyCurves(input, inputCurves, pipeline.getOutputChannels() & 0xff);
                } else if (inputCurves != null && pipeline.peekMatrix() != null && midCurves != null) {
                    // CURVE->MATRIX->CURVE
                    applyCurves(input, midCurves, pipeline.getInputChannels() & 0xff);
                    if ((pipeline.getOutputChannels() & 0xff) == 3 || midCurves.length == 3) {
                        applyMatrixStage(input, pipeline.peekMatrix());
                    }

                    applyCurves(input, inputCurves, pipeline.getOutputChannels() & 0xff);
                } else if (inputCurves != null) {
                    // CURVE
                    applyCurves(input, inputCurves, pipeline.getOutputChannels() & 0xff);
                }
            }
        }

        // Inverse transforms get their PCS scaling here, after every stage has run.
        postProcess(input);
    }

    /**
     * Resets each curve in place and returns the same array, not a copy, so the reset also applies
     * to the tag's own curves; a null array stays null.
     */
    private static ToneCurve[] prepareCurves(ToneCurve[] tag) {
        ToneCurve[] curves = tag;
        if (tag != null) {
            for (int i = 0; i < tag.length; i++) {
                curves[i].reset();
            }
        }

        return curves;
    }

    /**
     * Evaluates curve i on channel i and clamps the result with clampUnit; a null curve set leaves
     * the color unchanged.
     */
    private static void applyCurves(float[] input, ToneCurve[] curves, int channels) {
        if (curves != null) {
            for (int i = 0; i < channels; i++) {
                input[i] = ColorSpaceUtils.clampUnit(curves[i].evaluate(input[i]));
            }
        }
    }

    /**
     * A missing CLUT is skipped, so chains can call this without checking for one.
     */
    private static void applyCurveSet(float[] input, ColorLookupTable clut) {
        if (clut != null) {
            clut.interpolate(input);
        }
    }

    /**
     * A missing matrix is skipped, which lets the Lut8 and Lut16 chains run without checking each
     * part.
     */
    private static void applyMatrixStage(float[] input, ColorMatrix2 stage) {
        if (stage != null) {
            stage.transform(input);
        }
    }

    @Override
    public boolean hasBlackPointCompensation() {
        // Wide tags make the base class use the scaled Lab conversions in clampScaled and
        // applyAdaptation.
        return pipeline.isWide();
    }
}
