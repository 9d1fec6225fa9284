/*
 * Runs an ICC LUT tag over a pixel as a sequence of curve sets, a matrix and a color lookup table.
 * prepare initializes the three curve sets and the table offsets once. apply wraps the LUT stages
 * in applyForward/applyBackward and an optional preprocessor. The order of stages depends on
 * whether the tag is uniform, whether it is a Lut8/Lut16 tag, the channel counts, and which parts
 * the tag actually holds.
 */
package com.belvovio.signature.internal.colortransform;

import com.belvovio.signature.internal.c.a.s.internal.codecerrors.EmptyDataException;
import com.belvovio.signature.internal.c.a.s.internal.colormath.MathUtil;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.Lut16Type;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.Lut8Type;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.LutTagBase;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.TagType;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.TransferCurve;
import com.belvovio.signature.internal.color.transform2.Clut;
import com.belvovio.signature.internal.color.transform2.ColorMatrix2;
import com.belvovio.signature.internal.util2.TypeHelper;

class LutTransform extends ColorTransform {
    /**
     * May be null after the cast; prepare then throws EmptyDataException.
     */
    private LutTagBase lut;
    private ColorPipeline preprocessor = null;
    /**
     * Fields are filled from the tag as follows: inputCurves from the A curves, outputCurves from
     * the M curves, and clutCurves from the B curves.
     */
    private TransferCurve[] inputCurves;
    private TransferCurve[] outputCurves;
    private TransferCurve[] clutCurves;
    private ColorMatrix2 clutTable;

    public LutTransform(TagType lutTableTag, TagType chadTag) {
        this.lut = TypeHelper.cast(lutTableTag, LutTagBase.class);
        this.inputCurves = null;
        this.outputCurves = null;
        this.clutCurves = null;
        this.clutTable = null;

        if (chadTag != null) {
            this.preprocessor = new ColorPipeline();
        }
    }

    /**
     * Prepare for application of the color transform
     */
    @Override
    public void prepare() {
        super.prepare();

        if (lut == null) {
            throw new EmptyDataException();
        }

        // Each set is initialized in place and the same array from the tag is kept; a null set
        // stays null and is skipped later.
        inputCurves = prepareCurves(lut.peekACurves());
        outputCurves = prepareCurves(lut.peekMCurves());
        clutCurves = prepareCurves(lut.peekBCurves());

        // Offsets are computed once here, before any interpolate call in apply.
        if (lut.peekClut() != null) {
            lut.peekClut().computeOffsets();
        }
    }

    /**
     * Apply the transformation
     *
     * @param pixel Pixel color
     */
    @Override
    public void apply(float[] pixel) {
        applyForward(pixel);

        // Runs after the forward scale/offset step and before any LUT stage.
        if (preprocessor != null) {
            preprocessor.apply(pixel);
        }

        if (lut.isUniform()) {
            // For Lut8 and Lut16 tags, the order is: matrix, M curves over the input channels,
            // table, then A curves over the output channels.
            if (TypeHelper.isInstanceOf(lut, Lut16Type.class) || TypeHelper.isInstanceOf(lut, Lut8Type.class)) {
                applyClut(pixel, lut.peekMatrix());
                applyCurves(pixel, outputCurves, lut.getInputChannels() & 0xFF);
                applyFilter(pixel, lut.peekClut());
                applyCurves(pixel, inputCurves, lut.getOutputChannels() & 0xFF);
            } else {
                // For other tag types, the first combination of available parts that matches is
                // used; if none matches, only the adaptation steps touch the pixel.
                if ((lut.getOutputChannels() & 0xFF) > 3) {
                    if (outputCurves != null
                            && lut.peekMatrix() != null
                            && clutCurves != null
                            && lut.peekClut() != null
                            && inputCurves != null) {
                        applyCurves(pixel, outputCurves, lut.getInputChannels() & 0xFF);
                        // Because the output count here exceeds 3, the matrix runs only when the B
                        // set has exactly 3 curves.
                        if (((lut.getOutputChannels() & 0xFF) == 3 || clutCurves.length == 3)) {
                            applyClut(pixel, lut.peekMatrix());
                        }

                        applyCurves(pixel, clutCurves, lut.getInputChannels() & 0xFF);
                        applyFilter(pixel, lut.peekClut());
                        applyCurves(pixel, inputCurves, lut.getOutputChannels() & 0xFF);
                    } else if (outputCurves != null
                            && lut.peekClut() != null
                            && inputCurves != null) {
                        applyCurves(pixel, outputCurves, lut.getInputChannels() & 0xFF);
                        applyFilter(pixel, lut.peekClut());
                        applyCurves(pixel, inputCurves, lut.getOutputChannels() & 0xFF);
                    }
                } else if (outputCurves != null
                        && lut.peekMatrix() != null
                        && clutCurves != null
                        && lut.peekClut() != null
                        && inputCurves != null) {
                    applyCurves(pixel, outputCurves, lut.getInputChannels() & 0xFF);
                    if (((lut.getOutputChannels() & 0xFF) == 3
                            || clutCurves.length == 3)) {
                        applyClut(pixel, lut.peekMatrix());
                    }

                    applyCurves(pixel, clutCurves, lut.getInputChannels() & 0xFF);
                    applyFilter(pixel, lut.peekClut());
                    applyCurves(pixel, inputCurves, lut.getOutputChannels() & 0xFF);
                } else if (outputCurves != null
                        && lut.peekClut() != null
                        && inputCurves != null) {
                    applyCurves(pixel, outputCurves, lut.getInputChannels() & 0xFF);
                    applyFilter(pixel, lut.peekClut());
                    applyCurves(pixel, inputCurves, lut.getOutputChannels() & 0xFF);
                } else if (outputCurves != null
                        && lut.peekMatrix() != null
                        && clutCurves != null) {
                    // This branch has no table. The B curves are applied over the output channel
                    // count, unlike the paths above.
                    applyCurves(pixel, outputCurves, lut.getInputChannels() & 0xFF);
                    if (((lut.getOutputChannels() & 0xFF) == 3
                            || clutCurves.length == 3)) {
                        applyClut(pixel, lut.peekMatrix());
                    }

                    applyCurves(pixel, clutCurves, lut.getOutputChannels() & 0xFF);
                } else if (outputCurves != null) {
                    applyCurves(pixel, outputCurves, lut.getOutputChannels() & 0xFF);
                }
            }
        } else {
            // In this branch, Lut8 and Lut16 tags use the A curves before the table and the M
            // curves after it, the reverse of the uniform branch.
            if (TypeHelper.isInstanceOf(lut, Lut16Type.class)
                    || TypeHelper.isInstanceOf(lut, Lut8Type.class)) {
                applyClut(pixel, lut.peekMatrix());
                applyCurves(pixel, inputCurves, lut.getInputChannels() & 0xFF);
                applyFilter(pixel, lut.peekClut());
                applyCurves(pixel, outputCurves, lut.getOutputChannels() & 0xFF);
            } else {
                // With more than three input channels, a full tag runs A curves, table, B curves,
                // optional matrix, then M curves.
                if ((lut.getInputChannels() & 0xFF) > 3) {
                    if (outputCurves != null
                            && lut.peekMatrix() != null
                            && clutCurves != null
                            && lut.peekClut() != null
                            && inputCurves != null) {
                        applyCurves(pixel, inputCurves, lut.getInputChannels() & 0xFF);
                        applyFilter(pixel, lut.peekClut());
                        applyCurves(pixel, clutCurves, lut.getOutputChannels() & 0xFF);
                        if (((lut.getOutputChannels() & 0xFF) == 3
                                || clutCurves.length == 3)) {
                            applyClut(pixel, lut.peekMatrix());
                        }

                        applyCurves(pixel, outputCurves, lut.getOutputChannels() & 0xFF);
                    } else if (outputCurves != null
                            && lut.peekClut() != null
                            && inputCurves != null) {
                        applyCurves(pixel, inputCurves, lut.getInputChannels() & 0xFF);
                        applyFilter(pixel, lut.peekClut());
                        applyCurves(pixel, outputCurves, lut.getOutputChannels() & 0xFF);
                    }
                } else if (outputCurves != null
                        && lut.peekMatrix() != null
                        && clutCurves != null
                        && lut.peekClut() != null
                        && inputCurves != null) {
                    applyCurves(pixel, inputCurves, lut.getInputChannels() & 0xFF);
                    applyFilter(pixel, lut.peekClut());
                    applyCurves(pixel, clutCurves, lut.getInputChannels() & 0xFF);
                    if (((lut.getOutputChannels() & 0xFF) == 3
                            || clutCurves.length == 3)) {
                        applyClut(pixel, lut.peekMatrix());
                    }

                    applyCurves(pixel, outputCurves, lut.getOutputChannels() & 0xFF);
                } else if (outputCurves != null
                        && lut.peekClut() != null
                        && inputCurves != null) {
                    applyCurves(pixel, inputCurves, lut.getInputChannels() & 0xFF);
                    applyFilter(pixel, lut.peekClut());
                    applyCurves(pixel, outputCurves, lut.getOutputChannels() & 0xFF);
                } else if (outputCurves != null
                        && lut.peekMatrix() != null
                        && clutCurves != null) {
                    // When the table is absent, the A curves are skipped as well, and only the B
                    // curves, the matrix and the M curves run.
                    applyCurves(pixel, clutCurves, lut.getInputChannels() & 0xFF);
                    if (((lut.getOutputChannels() & 0xFF) == 3
                            || clutCurves.length == 3)) {
                        applyClut(pixel, lut.peekMatrix());
                    }

                    applyCurves(pixel, outputCurves, lut.getOutputChannels() & 0xFF);
                } else if (outputCurves != null) {
                    applyCurves(pixel, outputCurves, lut.getOutputChannels() & 0xFF);
                }
            }
        }

        applyBackward(pixel);
    }

    private static TransferCurve[] prepareCurves(TransferCurve[] curves) {
        final TransferCurve[] result = curves;
        if (curves != null) {
            for (int i = 0; i < curves.length; i++) {
                result[i].init();
            }
        }
        return result;
    }

    /**
     * Requires at least `channels` curves in the set and in the pixel. Each result is clamped with
     * clampNormalized before the next stage reads it.
     */
    private static void applyCurves(float[] pel, TransferCurve[] curves, int channels) {
        if (curves != null) {
            for (int i = 0; i < channels; i++) {
                pel[i] = MathUtil.clampNormalized(curves[i].evaluate(pel[i]));
            }
        }
    }

    /**
     * A null matrix leaves the pixel unchanged.
     */
    private static void applyClut(float[] pel, ColorMatrix2 matrix) {
        if (matrix != null) {
            matrix.transform(pel);
        }
    }

    /**
     * A null table leaves the pixel unchanged.
     */
    private static void applyFilter(float[] pel, Clut clut) {
        if (clut != null) {
            clut.interpolate(pel);
        }
    }

    /**
     * When true, applyAdaptation uses the V4 Lab conversions.
     */
    @Override
    public boolean needsAdaptation() {
        return lut.isExtended();
    }
}
