/*
 * Holds a fill's type code, one sub-format for each kind (colour, gradient, pattern, picture) and
 * rotateWithShape. copyFrom copies only the sub-format that matches the source's type, and equals
 * compares only that same part.
 */
package com.belvovio.signature.internal.c.a.s;

import java.awt.Color;

public class FillFormatEffectiveData implements IFillFormatEffectiveData {
    /**
     * -1 is the type before any copyFrom; the switches in copyFrom and equals treat it like any
     * unlisted code.
     */
    byte type = -1;

    com.belvovio.signature.internal.c.a.s.internal.ey.case_ colorData = new com.belvovio.signature.internal.c.a.s.internal.ey.case_();

    GradientFormatEffectiveData gradientFormat;

    PictureFillFormatEffectiveData pictureFillFormat;

    PatternFormatEffectiveData patternFormat;

    boolean rotateWithShape;

    FillFormatEffectiveData() {
        // The sub-formats are created up front, so copyFrom and equals can call them without null
        // checks.
        initialize();
    }

    private void initialize() {
        gradientFormat = new GradientFormatEffectiveData();
        pictureFillFormat = new PictureFillFormatEffectiveData();
        patternFormat = new PatternFormatEffectiveData();
        rotateWithShape = false;
    }

    final void copyFrom(IFillFormatEffectiveData source) {
        rotateWithShape = source.gIV();
        type = source.gII();
        // Codes 2, 3 and 4 write into the existing gradient, pattern and picture objects; a code
        // outside 1 to 4 copies nothing beyond rotateWithShape and type.
        switch (type) {
            case 4:
                pictureFillFormat.a(source.gIU());
                break;

            case 2:
                gradientFormat.copyFrom(source.gIS());
                break;

            case 3:
                patternFormat.a(source.gIT());
                break;

            case 1:
                // Code 1 replaces the colorData reference with whatever jiD returns, and the cast
                // throws ClassCastException unless the source is an l3.
                colorData = ((l3) source).jiD();
                break;
        }
    }

    @Override
    public final byte gII() {
        return type;
    }

    @Override
    public final Color gIR() {
        return com.belvovio.signature.internal.c.a.s.internal.ey.case_.i(getColorData());

    }

    com.belvovio.signature.internal.c.a.s.internal.ey.case_ getColorData() {
        return colorData;
    }

    @Override
    public final IGradientFormatEffectiveData gIS() {
        return gradientFormat;
    }

    @Override
    public final IPatternFormatEffectiveData gIT() {
        return patternFormat;
    }

    @Override
    public final IPictureFillFormatEffectiveData gIU() {
        return pictureFillFormat;
    }

    @Override
    public final boolean gIV() {
        return rotateWithShape;
    }

    @Override
    public boolean equals(Object obj) {
        FillFormatEffectiveData other =
                com.belvovio.signature.internal.c.a.s.internal.mt.for_.t(obj, FillFormatEffectiveData.class);
        // When for_.t yields null, the result falls back to Object.equals, which compares
        // identity.
        if (other == null)
            return super.equals(obj);

        if (type != other.type)
            return false;

        switch (type) {
            // The colour case ignores rotateWithShape, while the gradient, pattern and picture
            // cases also require it to match.
            case 1:
                return colorData.equals(other.colorData.hLD());

            case 2:
                return gradientFormat.equals(other.gradientFormat) && rotateWithShape == other.rotateWithShape;

            case 3:
                return patternFormat.equals(other.patternFormat) && rotateWithShape == other.rotateWithShape;

            case 4:
                return pictureFillFormat.equals(other.pictureFillFormat) && rotateWithShape == other.rotateWithShape;
        }

        // Types without a listed case are equal once the codes match: two fills of type -1 with
        // different rotateWithShape values compare equal.
        return true;
    }

    @Override
    public int hashCode() {
        return 23454;
    }
}
