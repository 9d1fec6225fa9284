/*
 * Converts pixels through a profile table tag made of tone curve sets, a ColorMatrix2 from
 * getMatrix and a Clut3D from getCachedMatrix. The constructor casts the tag and adds a
 * ColorPipeline clipping step only when a black point tag was found. prepare resets the three
 * curve arrays and computes the Clut3D offsets. transform runs the pre-correction, then the
 * pipeline, then one of several stage chains picked by table type, channel count and which parts
 * exist, and finally the post-correction.
 */
package com.belvovio.signature.internal.color.transform;

import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.ProfileIoException;

/**
 * Color transformation via lookup tables.
 */
class LutColorTransform extends ColorTransform {
    /**
     * Cast once in the constructor; prepare throws ProfileIoException when it is null.
     */
    private com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.LutTag lut;
    /**
     * Non-null only when a black point tag was passed to the constructor.
     */
    private ColorPipeline pipeline = null;
    private com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve[] preCurves;
    private com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve[] inCurves;
    private com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve[] outCurves;
    private com.belvovio.signature.internal.shared.imaging.engine.core.clut.ColorMatrix2 clut;

    /**
     * Creates color transformation object.
     *
     * @param lut               color conversion table.
     * @param blackPointCurve   black point curve.
     */
    public LutColorTransform(com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.TagType lut, com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.TagType blackPointCurve) {
        this.lut = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.cast(lut, com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.LutTag.class);
        this.preCurves = null;
        this.inCurves = null;
        this.outCurves = null;
        this.clut = null;
        // Without a black point tag no clipping stage is built, and transform skips it.
        if (blackPointCurve != null) {
            pipeline = new ColorPipeline();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepare() {
        super.prepare();
        if (lut == null) {
            throw new ProfileIoException();
        }

        // The pre curves land in preCurves, the post curves in inCurves and the mid curves in
        // outCurves; the chains in transform rely on this mapping.
        preCurves = prepareCurves(lut.getPreCurves());
        inCurves = prepareCurves(lut.getPostCurves());
        outCurves = prepareCurves(lut.getMidCurves());
        // The Clut3D is optional; its offsets are computed here, before any transform call
        // interpolates with it.
        if (lut.getCachedMatrix() != null) {
            lut.getCachedMatrix().computeOffsets();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void transform(float[] outputValues) {
        applyPreCorrection(outputValues);
        // Clipping runs on the corrected input, before any curve or table stage.
        if (pipeline != null) {
            pipeline.apply(outputValues);
        }

        // usesSingleCurve picks between two mirror-image chains: with it, inCurves come first and
        // preCurves last; without it, preCurves come first and inCurves last. In both, Lut16Tag
        // and Lut8Tag tables skip the checks and run the ColorMatrix2 first.
        if (lut.usesSingleCurve()) {
            if (!com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(lut, com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.Lut16Tag.class) &&
                    !com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(lut, com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.Lut8Tag.class)) {
                // With more than three output channels, the full chain runs only when all five
                // parts exist. Otherwise the inCurves, Clut3D, preCurves chain runs if those three
                // exist, and nothing runs if not.
                if ((lut.getOutputChannels() & 0xFF) > 3) {
                    if (inCurves == null || lut.getMatrix() == null || outCurves == null || lut.getCachedMatrix() == null || preCurves == null) {
                        if (inCurves != null && lut.getCachedMatrix() != null && preCurves != null) {
                            applyCurves(outputValues, inCurves, lut.getInputChannels() & 0xFF);
                            applyMatrix(outputValues, lut.getCachedMatrix());
                            applyCurves(outputValues, preCurves, lut.getOutputChannels() & 0xFF);
                        }
                    } else {
                        applyCurves(outputValues, inCurves, lut.getInputChannels() & 0xFF);
                        // The ColorMatrix2 stage runs only for three output channels or three mid
                        // curves.
                        if (((lut.getOutputChannels() & 0xFF) == 3) || (outCurves.length == 3)) {
                            applyClut(outputValues, lut.getMatrix());
                        }

                        // The mid curves here cover the input channel count, while the final
                        // preCurves cover the output count.
                        applyCurves(outputValues, outCurves, lut.getInputChannels() & 0xFF);
                        applyMatrix(outputValues, lut.getCachedMatrix());
                        applyCurves(outputValues, preCurves, lut.getOutputChannels() & 0xFF);
                    }
                } else {
                    // For three or fewer output channels the fallbacks go from richest to
                    // simplest: all five parts give the full chain, then inCurves with the Clut3D
                    // and preCurves, then inCurves with the ColorMatrix2 and mid curves, and last
                    // inCurves alone.
                    if (inCurves == null || lut.getMatrix() == null || outCurves == null || lut.getCachedMatrix() == null || preCurves == null) {
                        if (inCurves == null || lut.getCachedMatrix() == null || preCurves == null) {
                            if (inCurves == null || lut.getMatrix() == null || outCurves == null) {
                                // If inCurves is null, applyCurves returns at once and the values
                                // stay unchanged.
                                applyCurves(outputValues, inCurves, lut.getOutputChannels() & 0xFF);
                            } else {
                                applyCurves(outputValues, inCurves, lut.getInputChannels() & 0xFF);
                                if ((lut.getOutputChannels() & 0xFF) == 3 || outCurves.length == 3) {
                                    applyClut(outputValues, lut.getMatrix());
                                }

                                applyCurves(outputValues, outCurves, lut.getOutputChannels() & 0xFF);
                            }
                        } else {
                            applyCurves(outputValues, inCurves, lut.getInputChannels() & 0xFF);
                            applyMatrix(outputValues, lut.getCachedMatrix());
                            applyCurves(outputValues, preCurves, lut.getOutputChannels() & 0xFF);
                        }
                    } else {
                        applyCurves(outputValues, inCurves, lut.getInputChannels() & 0xFF);
                        if ((lut.getOutputChannels() & 0xFF) == 3 || outCurves.length == 3) {
                            applyClut(outputValues, lut.getMatrix());
                        }
                        applyCurves(outputValues, outCurves, lut.getInputChannels() & 0xFF);
                        applyMatrix(outputValues, lut.getCachedMatrix());
                        applyCurves(outputValues, preCurves, lut.getOutputChannels() & 0xFF);
                    }
                }
            } else {
                // Lut16Tag and Lut8Tag run the ColorMatrix2 first, then inCurves, the Clut3D and
                // preCurves; the apply helpers skip any null part.
                applyClut(outputValues, lut.getMatrix());
                applyCurves(outputValues, inCurves, lut.getInputChannels() & 0xFF);
                applyMatrix(outputValues, lut.getCachedMatrix());
                applyCurves(outputValues, preCurves, lut.getOutputChannels() & 0xFF);
            }
        } else {
            // Without a single curve the chains mirror those above: preCurves lead over the input
            // channels and inCurves finish over the output channels.
            if (!com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(lut, com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.Lut16Tag.class) &&
                    !com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(lut, com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.Lut8Tag.class)) {
                // Here the branch is chosen by the input channel count instead of the output
                // count.
                if ((lut.getInputChannels() & 0xFF) > 3) {
                    if (inCurves == null || lut.getMatrix() == null || outCurves == null || lut.getCachedMatrix() == null || preCurves == null) {
                        // A partial table runs the preCurves, Clut3D, inCurves chain only when
                        // those three exist.
                        if (inCurves != null && lut.getCachedMatrix() != null && preCurves != null) {
                            applyCurves(outputValues, preCurves, lut.getInputChannels() & 0xFF);
                            applyMatrix(outputValues, lut.getCachedMatrix());
                            applyCurves(outputValues, inCurves, lut.getOutputChannels() & 0xFF);
                        }
                    } else {
                        applyCurves(outputValues, preCurves, lut.getInputChannels() & 0xFF);
                        applyMatrix(outputValues, lut.getCachedMatrix());
                        applyCurves(outputValues, outCurves, lut.getInputChannels() & 0xFF);
                        if ((lut.getOutputChannels() & 0xFF) == 3 || outCurves.length == 3) {
                            applyClut(outputValues, lut.getMatrix());
                        }

                        applyCurves(outputValues, inCurves, lut.getOutputChannels() & 0xFF);
                    }
                } else {
                    // The same fallback ladder as on the single-curve side, with the two curve
                    // sets swapped.
                    if (inCurves == null || lut.getMatrix() == null || outCurves == null || lut.getCachedMatrix() == null || preCurves == null) {
                        if (inCurves == null || lut.getCachedMatrix() == null || preCurves == null) {
                            if (inCurves == null || lut.getMatrix() == null || outCurves == null) {
                                applyCurves(outputValues, inCurves, lut.getOutputChannels() & 0xFF);
                            } else {
                                applyCurves(outputValues, outCurves, lut.getInputChannels() & 0xFF);
                                if ((lut.getOutputChannels() & 0xFF) == 3 || outCurves.length == 3) {
                                    applyClut(outputValues, lut.getMatrix());
                                }
                                applyCurves(outputValues, inCurves, lut.getOutputChannels() & 0xFF);
                            }
                        } else {
                            applyCurves(outputValues, preCurves, lut.getInputChannels() & 0xFF);
                            applyMatrix(outputValues, lut.getCachedMatrix());
                            applyCurves(outputValues, inCurves, lut.getOutputChannels() & 0xFF);
                        }
                    } else {
                        applyCurves(outputValues, preCurves, lut.getInputChannels() & 0xFF);
                        applyMatrix(outputValues, lut.getCachedMatrix());
                        applyCurves(outputValues, outCurves, lut.getInputChannels() & 0xFF);
                        if ((lut.getOutputChannels() & 0xFF) == 3 || outCurves.length == 3) {
                            applyClut(outputValues, lut.getMatrix());
                        }

                        applyCurves(outputValues, inCurves, lut.getOutputChannels() & 0xFF);
                    }
                }
            } else {
                // The ColorMatrix2 again runs first for Lut16Tag and Lut8Tag.
                applyClut(outputValues, lut.getMatrix());
                applyCurves(outputValues, preCurves, lut.getInputChannels() & 0xFF);
                applyMatrix(outputValues, lut.getCachedMatrix());
                applyCurves(outputValues, inCurves, lut.getOutputChannels() & 0xFF);
            }
        }

        applyPostCorrection(outputValues);
    }

    /**
     * Gets and resets curves.
     *
     * @param curves Curves to prepare.
     * @return input or prepared array.
     */
    private static com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve[] prepareCurves(com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve[] curves) {
        // Returns the array it was given, after resetting each curve in it; null stays null.
        com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve[] result = curves;
        if (curves != null) {
            for (int i = 0; i < curves.length; ++i) {
                result[i].reset();
            }
        }

        return result;
    }

    /**
     * Applies tone curves.
     *
     * @param outputValues values to correct.
     * @param toneCurves   tone curves.
     * @param count        number of active channels to perform correction.
     */
    private static void applyCurves(float[] outputValues, com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve[] toneCurves, int count) {
        // A null curve set is skipped. Each result passes through clamp01, and count must not
        // exceed the length of either array, since index i reads both.
        if (toneCurves != null) {
            for (int i = 0; i < count; ++i) {
                outputValues[i] = com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath.clamp01(toneCurves[i].evaluate(outputValues[i]));
            }
        }
    }

    /**
     * Applies color matrix.
     *
     * @param outputValues values to convert.
     * @param clut         color matrix.
     */
    private static void applyClut(float[] outputValues, com.belvovio.signature.internal.shared.imaging.engine.core.clut.ColorMatrix2 clut) {
        // A missing ColorMatrix2 leaves the values unchanged.
        if (clut != null) {
            clut.transform(outputValues);
        }
    }

    /**
     * Applies CLUTs.
     *
     * @param outputValues values to convert.
     * @param clut table.
     */
    private static void applyMatrix(float[] outputValues, com.belvovio.signature.internal.shared.imaging.engine.core.clut.Clut3D clut) {
        // A missing Clut3D leaves the values unchanged.
        if (clut != null) {
            clut.interpolate(outputValues);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBlackPointCompensated() {
        // Taken from the table's isSixteenBit flag, which decides which Lab conversion
        // adaptWhitePoint uses.
        return lut.isSixteenBit();
    }
}
