/*
 * Holds the effective pattern fill: a pattern style plus resolved foreground and background
 * colors. applyFormatFrom copies another instance and then overlays only the values a
 * PatternFormat actually sets, that is, those not equal to -1. applySlideData then resolves both
 * colors against a slide. Tile images blend two given colors cell by cell, using the style's entry
 * in the pattern table as weights.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.awt.Color;
import java.awt.image.BufferedImage;

final class PatternFillData extends FormatBase<PatternFormat, PatternFillData> implements IPatternFormatEffectiveData {
    byte patternStyle;
    final ResolvedColor foreColorData = new ResolvedColor();
    final ResolvedColor backColorData = new ResolvedColor();

    /**
     * Resets both colors' resolved data together so that neither keeps state from an earlier
     * resolve.
     */
    final void resetColorData() {
        this.foreColorData.reset();
        this.backColorData.reset();
    }

    @Override
    public final byte getPatternStyle() {
        return this.patternStyle;
    }

    @Override
    public final Color getForeColor() {
        return ColorValue.toAwtColor(getForeColorValue());
    }

    ColorValue getForeColorValue() {
        return this.foreColorData.getColor();
    }

    @Override
    public final Color getBackColor() {
        return ColorValue.toAwtColor(getBackColorValue());
    }

    ColorValue getBackColorValue() {
        return this.backColorData.getColor();
    }

    @Override
    public final BufferedImage getTileImage(Color color, Color color2) {
        return Bitmap2.toBufferedImage(buildTileImage(ColorValue.fromAwtColor(color), ColorValue.fromAwtColor(color2)));
    }

    Bitmap2 buildTileImage(ColorValue anyColor, ColorValue anyColor2) {
        // The first color is used where a cell's weight is 0 and the second where it is 255;
        // getTileImage passes its arguments in that order.
        return buildPatternBitmap(2498570, getPatternStyle(), anyColor.copy(), anyColor2.copy());
    }

    static Bitmap2 buildPatternBitmap(int pixelFormat, byte style, ColorValue anyColor, ColorValue anyColor2) {
        // The style is an index into the pattern table; an entry with no pixels falls back to
        // entry 1.
        byte[][] pattern = PatternFormat.patternTable.get_Item((int) style).pixels;
        if (pattern == null) {
            pattern = PatternFormat.patternTable.get_Item(1).pixels;
        }
        // Width is the column count and height the row count, so an 8-row by 8-column table gives
        // an 8 by 8 bitmap.
        Bitmap2 bitmap = new Bitmap2(SystemArray.wrap(pattern, 2).getUpperBound(1) + 1, SystemArray.wrap(pattern, 2).getUpperBound(0) + 1, pixelFormat);
        for (int row = 0; row <= SystemArray.wrap(pattern, 2).getUpperBound(0); row++) {
            for (int column = 0; column <= SystemArray.wrap(pattern, 2).getUpperBound(1); column++) {
                // Each pattern cell blends the two colors by its weight
                float weight = (pattern[row][column] & 0xff) / 255.0f;
                float inverseWeight = 1.0f - weight;
                // All four channels, alpha included, are blended the same way and rounded half to
                // even.
                bitmap.setPixel(column, row, ColorValue.fromArgb(
                        TypeHelper.unboxAndCast(Double.valueOf(MathUtil.roundToEven((anyColor2.getAlpha() & 0xff) * weight + (anyColor.getAlpha() & 0xff) * inverseWeight)), 14),
                        TypeHelper.unboxAndCast(Double.valueOf(MathUtil.roundToEven((anyColor2.getRed() & 0xff) * weight + (anyColor.getRed() & 0xff) * inverseWeight)), 14),
                        TypeHelper.unboxAndCast(Double.valueOf(MathUtil.roundToEven((anyColor2.getGreen() & 0xff) * weight + (anyColor.getGreen() & 0xff) * inverseWeight)), 14),
                        TypeHelper.unboxAndCast(Double.valueOf(MathUtil.roundToEven((anyColor2.getBlue() & 0xff) * weight + (anyColor.getBlue() & 0xff) * inverseWeight)), 14)).copy());
            }
        }
        return bitmap;
    }

    /**
     * The marker must be a PatternFillData; the cast throws for any other type.
     */
    final void copyFrom(IMarker marker) {
        PatternFillData other = (PatternFillData) marker;
        this.patternStyle = other.getPatternStyle();
        this.foreColorData.assign(other.foreColorData);
        this.backColorData.assign(other.backColorData);
    }

    @Override
    void applyFormatFrom(IMarker marker, PatternFormat patternFormat) {
        copyFrom(marker);
        applyPatternFormat(patternFormat);
    }

    final void applyPatternFormat(PatternFormat patternFormat) {
        // -1 marks an unset style or color, so in that case the copied value from the other
        // instance is kept.
        if (patternFormat.getPatternStyle() != -1) {
            this.patternStyle = patternFormat.getPatternStyle();
        }
        if (patternFormat.getForeColor().getColorType() != -1) {
            this.foreColorData.setSourceColor((ColorFormat) patternFormat.getForeColor());
        }
        if (patternFormat.getBackColor().getColorType() != -1) {
            this.backColorData.setSourceColor((ColorFormat) patternFormat.getBackColor());
        }
    }

    @Override
    void applySlideData(IBaseSlide iBaseSlide, FillDescriptor descriptor) {
        // Resolution starts from whatever source colors applyPatternFormat or copyFrom left in
        // place.
        this.foreColorData.resolve(iBaseSlide, descriptor);
        this.backColorData.resolve(iBaseSlide, descriptor);
    }

    @Override
    boolean isEqualTo(PatternFillData other) {
        // Equal only when the style and both color data match; null is never equal.
        if (other == null) {
            return false;
        }
        if (this.patternStyle != other.patternStyle) {
            return false;
        }
        if (!this.foreColorData.equals(other.foreColorData)) {
            return false;
        }
        if (this.backColorData.equals(other.backColorData)) {
            return true;
        }
        return false;
    }
}
