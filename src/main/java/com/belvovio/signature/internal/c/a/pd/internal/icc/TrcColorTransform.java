/*
 * Runs a colour through the curve, matrix and lookup-table stages of a single LUT tag, in an order
 * that depends on the tag's type and its input-channel flag. prepare first runs the base
 * preparation, then resets the tag's three curve sets and computes the table's grid offsets, so
 * transform must come after it. transform applies the base forward correction, an optional
 * ClutTransform, the LUT stages chosen by which parts of the tag exist, and finally the base
 * inverse correction, all in place on the given array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class TrcColorTransform extends ColorTransform {
    /**
     * This is the LUT tag supplying every stage; prepare throws MissingLutException if the cast
     * left it null.
     */
    private LutTagBase trc;
    /**
     * Created with no arguments, and only when the constructor receives a second tag. It runs
     * right after the forward correction.
     */
    private ClutTransform clut = null;
    /**
     * Despite the names, prepare fills redCurves from the input curves, greenCurves from the
     * sample curves and blueCurves from the output curves.
     */
    private CurveBase[] redCurves;
    private CurveBase[] greenCurves;
    private CurveBase[] blueCurves;
    private Matrix2 postStage;

    public TrcColorTransform(ProfileTag tag, ProfileTag clutTag) {
        this.trc = TypeConverter.cast(tag, LutTagBase.class);
        this.redCurves = null;
        this.greenCurves = null;
        this.blueCurves = null;
        this.postStage = null;
        if (clutTag != null) {
            this.clut = new ClutTransform();
        }
    }

    @Override
    public void prepare() {
        // The base preparation runs first so that scale and offset are ready before any transform
        // call.
        super.prepare();
        if (this.trc == null) {
            throw new MissingLutException();
        }
        // The tag's own curve arrays are reset and kept, not replaced.
        this.redCurves = prepareCurves(this.trc.getInputCurves());
        this.greenCurves = prepareCurves(this.trc.getSampleCurves());
        this.blueCurves = prepareCurves(this.trc.getOutputCurves());
        if (this.trc.getClut() != null) {
            this.trc.getClut().computeGridOffsets();
        }
    }

    @Override
    public void transform(float[] inputElements) {
        // The forward correction runs before any stage and the inverse correction after the last
        // one, so only one of them acts for a given direction.
        applyForwardCurves(inputElements);
        if (this.clut != null) {
            this.clut.transform(inputElements);
        }
        // With the flag set, a Lut16Reader or Lut8Type runs the matrix, sample curves, table and
        // input curves. Other tags run sample curves, an optional matrix, output curves, table and
        // input curves, dropping to shorter chains when parts are missing.
        if (this.trc.isUseInputChannels()) {
            if ((TypeConverter.isInstance(this.trc, Lut16Reader.class)) || (TypeConverter.isInstance(this.trc, Lut8Type.class))) {
                applyStage(inputElements, this.trc.getMatrix());
                applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                applyMatrixStage(inputElements, this.trc.getClut());
                applyCurves(inputElements, this.redCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
            } else if (TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6) > 3) {
                if ((this.greenCurves != null) && (this.trc.getMatrix() != null) && (this.blueCurves != null) && (this.trc.getClut() != null) && (this.redCurves != null)) {
                    applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                    // The matrix applies only when there are exactly three output channels or
                    // exactly three output curves.
                    if ((TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6) == 3) || (this.blueCurves.length == 3)) {
                        applyStage(inputElements, this.trc.getMatrix());
                    }
                    applyCurves(inputElements, this.blueCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                    applyMatrixStage(inputElements, this.trc.getClut());
                    applyCurves(inputElements, this.redCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
                } else if ((this.greenCurves != null) && (this.trc.getClut() != null) && (this.redCurves != null)) {
                    applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                    applyMatrixStage(inputElements, this.trc.getClut());
                    applyCurves(inputElements, this.redCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
                }
            } else if ((this.greenCurves != null) && (this.trc.getMatrix() != null) && (this.blueCurves != null) && (this.trc.getClut() != null) && (this.redCurves != null)) {
                applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                if ((TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6) == 3) || (this.blueCurves.length == 3)) {
                    applyStage(inputElements, this.trc.getMatrix());
                }
                applyCurves(inputElements, this.blueCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                applyMatrixStage(inputElements, this.trc.getClut());
                applyCurves(inputElements, this.redCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
            } else if ((this.greenCurves != null) && (this.trc.getClut() != null) && (this.redCurves != null)) {
                applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                applyMatrixStage(inputElements, this.trc.getClut());
                applyCurves(inputElements, this.redCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
            } else if ((this.greenCurves != null) && (this.trc.getMatrix() != null) && (this.blueCurves != null)) {
                applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                if ((TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6) == 3) || (this.blueCurves.length == 3)) {
                    applyStage(inputElements, this.trc.getMatrix());
                }
                // Without a table, the output curves run over the output channel count instead of
                // the input count.
                applyCurves(inputElements, this.blueCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
            } else if (this.greenCurves != null) {
                applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
            }
        } else if ((!(TypeConverter.isInstance(this.trc, Lut16Reader.class))) && (!(TypeConverter.isInstance(this.trc, Lut8Type.class)))) {
            if (TypeConverter.convert(this.trc.getInputChannels(), 6) > 3) {
                if ((this.greenCurves != null) && (this.trc.getMatrix() != null) && (this.blueCurves != null) && (this.trc.getClut() != null) && (this.redCurves != null)) {
                    applyCurves(inputElements, this.redCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                    applyMatrixStage(inputElements, this.trc.getClut());
                    applyCurves(inputElements, this.blueCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                    if ((TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6) == 3) || (this.blueCurves.length == 3)) {
                        applyStage(inputElements, this.trc.getMatrix());
                    }
                    applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
                } else if ((this.greenCurves != null) && (this.trc.getClut() != null) && (this.redCurves != null)) {
                    applyCurves(inputElements, this.redCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                    applyMatrixStage(inputElements, this.trc.getClut());
                    applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
                }
            } else if ((this.greenCurves != null) && (this.trc.getMatrix() != null) && (this.blueCurves != null) && (this.trc.getClut() != null) && (this.redCurves != null)) {
                applyCurves(inputElements, this.redCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                applyMatrixStage(inputElements, this.trc.getClut());
                applyCurves(inputElements, this.blueCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                if ((TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6) == 3) || (this.blueCurves.length == 3)) {
                    applyStage(inputElements, this.trc.getMatrix());
                }
                applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
            } else if ((this.greenCurves != null) && (this.trc.getClut() != null) && (this.redCurves != null)) {
                applyCurves(inputElements, this.redCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                applyMatrixStage(inputElements, this.trc.getClut());
                applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
            } else if ((this.greenCurves != null) && (this.trc.getMatrix() != null) && (this.blueCurves != null)) {
                applyCurves(inputElements, this.blueCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
                if ((TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6) == 3) || (this.blueCurves.length == 3)) {
                    applyStage(inputElements, this.trc.getMatrix());
                }
                applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
            } else if (this.greenCurves != null) {
                applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
            }
        } else {
            // For a Lut16Reader or Lut8Type with the flag clear, the order is matrix, input
            // curves, table, then sample curves.
            applyStage(inputElements, this.trc.getMatrix());
            applyCurves(inputElements, this.redCurves, TypeConverter.convert(Byte.valueOf(this.trc.getInputChannels()), 6));
            applyMatrixStage(inputElements, this.trc.getClut());
            applyCurves(inputElements, this.greenCurves, TypeConverter.convert(Byte.valueOf(this.trc.getOutputChannels()), 6));
        }
        applyInverseCurves(inputElements);
    }

    @Override
    public boolean isMonochrome() {
        // Delegates to the tag, whose answer picks the Lab converter pair the base class uses
        // around its correction.
        return this.trc.isMonochrome();
    }

    /**
     * Returns the same array after resetting each curve; a null array stays null.
     */
    private static CurveBase[] prepareCurves(CurveBase[] c) {
        CurveBase[] prepared = c;
        if (c != null) {
            for (int i = 0;
                 i < c.length;
                 i++)
            c[i].reset();
        }
        return prepared;
    }

    /**
     * Maps the first count channels in place through their curves and leaves later channels
     * unchanged, so both arrays need at least count entries. A null curve set skips the stage;
     * count 3 on a four-element colour changes only indices 0 to 2.
     */
    private static void applyCurves(float[] col, CurveBase[] curves, int count) {
        if (curves != null) {
            for (int i = 0;
                 i < count;
                 i++)
                col[i] = curves[i].evaluate(col[i]);
        }
    }

    /**
     * A null matrix skips this stage, so chains that list it still run their other steps.
     */
    private static void applyStage(float[] col, Matrix2 m) {
        if (m != null) {
            m.transform(col);
        }
    }

    /**
     * A null table likewise skips interpolation, leaving the colour for the next stage unchanged.
     */
    private static void applyMatrixStage(float[] col, LookupTable lut) {
        if (lut != null) {
            lut.interpolate(col);
        }
    }

}
