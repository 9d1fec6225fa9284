/*
 * Holds a line fill's type code, its colour, gradient and pattern parts, and rotateWithShape.
 * copyFrom accepts only codes -1 through 3 and copies the part that matches the code, and equals
 * compares that same part.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

public class LineFillFormatEffectiveData implements ILineFillFormatEffectiveData {
    /**
     * -1 is the type before any copyFrom.
     */
    byte type = -1;
    com.belvovio.signature.internal.c.a.s.internal.ey.case_ colorData = new com.belvovio.signature.internal.c.a.s.internal.ey.case_();
    GradientFormatEffectiveData gradientFormat;
    PatternFormatEffectiveData patternFormat;
    boolean rotateWithShape;

    LineFillFormatEffectiveData() {
        initialize();
    }

    private void initialize() {
        gradientFormat = new GradientFormatEffectiveData();
        patternFormat = new PatternFormatEffectiveData();
        rotateWithShape = false;
    }

    final void copyFrom(ILineFillFormatEffectiveData source) {
        // The type is stored before the switch, so when a rejected code throws, type already holds
        // that code while rotateWithShape keeps its old value.
        type = source.gII();
        switch ((int)source.gII()) {
            case -1:
            case 0:
                break;

            case 1:
                ((vb)source).gub().a(colorData);
                break;

            case 2:
                gradientFormat.copyFrom(source.gIS());
                break;

            case 3:
                patternFormat.a(source.gIT());
                break;

            case 4:
            case 5:
                // Codes 4 and 5, and any code other than -1 to 3, are rejected with
                // ArgumentException; this class has no picture part.
                throw new ArgumentException();

            default:
                throw new ArgumentException();
        }
        // rotateWithShape is read only after the switch succeeds.
        rotateWithShape = source.gIV();
    }

    @Override
    public final byte gII() {
        return type;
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
    public final boolean gIV() {
        return rotateWithShape;
    }

    @Override
    public boolean equals(Object obj) {
        LineFillFormatEffectiveData other =
                com.belvovio.signature.internal.c.a.s.internal.mt.for_.t(obj, LineFillFormatEffectiveData.class);
        // Unlike FillFormatEffectiveData, an object that does not match gives false directly
        // instead of falling back to Object.equals.
        if (other == null) {
            return false;
        }
        if (type != other.type)
            return false;

        // Gradient and pattern fills are compared by their sub-format contents; types -1 and 0 are
        // equal once the types match.
        switch (type) {
            case 1:
                // The colour case ignores rotateWithShape.
                return com.belvovio.signature.internal.c.a.s.internal.ey.case_.c(colorData, other.colorData);

            case 2:
                return gradientFormat.equals(other.gradientFormat) && rotateWithShape == other.rotateWithShape;
            case 3:
                return patternFormat.equals(other.patternFormat) && rotateWithShape == other.rotateWithShape;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The hash is one constant for every instance, so it is consistent with any equals result.
        return 23453;
    }
}
