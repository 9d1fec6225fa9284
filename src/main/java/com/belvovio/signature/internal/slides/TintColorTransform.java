/*
 * Maps a numeric tint style to a derived color, and the class has no instance state of its own.
 * applyTintModifier first turns styles 7 and 8 into styles 3 to 6 according to source luminance.
 * It then returns an empty color, a preset default, the source itself, a brightness shift, or
 * white or black. The copy, clone and equality members all work on an object without fields, so
 * every instance equals any other.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.internal.paths.PathPresets;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;

class TintColorTransform extends CloneableBase {
    public static ColorValue applyTintModifier(int style, ColorValue source) {
        // styles 7 and 8 become a darker or lighter shade depending on the source luminance
        if (style == 7 || style == 8) {
            // Example: style 7 with luminance 0.6 becomes 3, which darkens by 0.3; style 8 with
            // luminance 0.2 becomes 6, which lightens by 0.5.
            style = selectTintCode(source.copy(), style);
        }
        switch (style) {
        case 0:
            return ColorValue.getEmpty().copy();
        case 1:
            return PathPresets.getDefault();
        case 2:
            // Style 2 hands back the caller's own instance uncopied, unlike the brightness
            // branches.
            return source;
        case 3:
            return ColorShade.adjustBrightness(source.copy(), -0.3f);
        case 4:
            return ColorShade.adjustBrightness(source.copy(), -0.5f);
        case 5:
            return ColorShade.adjustBrightness(source.copy(), 0.3f);
        case 6:
            return ColorShade.adjustBrightness(source.copy(), 0.5f);
        case 9:
            return selectShadeColor(source.copy());
        default:
            // Unlisted styles, including negative ones, get a copy shifted by zero brightness.
            return ColorShade.adjustBrightness(source.copy(), 0f);
        }
    }

    private static int selectTintCode(ColorValue source, int style) {
        float luminance = source.getLuminance();
        // A luminance of exactly 0.4 is not strong, so it takes the lighter branch.
        boolean isStrong = luminance > 0.4f;
        if (isStrong) {
            if(style == 7) {
                return 3;
            }
            else {
                return 4;
            }
        }
        if(style == 7) {
            return 5;
        }
        else {
            return 6;
        }
    }

    private static ColorValue selectShadeColor(ColorValue source) {
        float luminance = source.getLuminance();
        boolean isStrong = luminance > 0.4f;
        // Style 9 maps sources brighter than 0.4 luminance to white and all others to black.
        if (isStrong) {
            return ColorValue.getWhite().copy();
        }
        return ColorValue.getBlack().copy();
    }

    /**
     * Nothing to copy because the class declares no fields.
     */
    public void copyInto(TintColorTransform destination) {
    }

    public TintColorTransform duplicate()
    {
        TintColorTransform destination = new TintColorTransform();
        copyInto(destination);
        return destination;
    }

    public TintColorTransform() {
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    private boolean matchesState(TintColorTransform other)
    {
        return true;
    }

    @Override
    public boolean equals(Object value) {
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }

        if (!(value instanceof TintColorTransform)) {
            return false;
        }

        final TintColorTransform refObject = (TintColorTransform) value;
        return matchesState(refObject);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object value) {
        // Casts the argument, so a value that is not a TintColorTransform throws
        // ClassCastException.
        copyInto((TintColorTransform) value);
    }
}
