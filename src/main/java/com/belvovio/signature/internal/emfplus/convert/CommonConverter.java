/*
 * Static helpers that map EMF+ primitive values onto drawing types: ARGB ints to colors, matrix
 * values to a Matrix, text runs to fonts, border specs to frame sets, and string-format headers to
 * StringFormat2. convertPen starts from the generic typographic preset only when the header
 * matches it field for field, then sets every property from the header in either case.
 */
package com.belvovio.signature.internal.emfplus.convert;

import com.belvovio.signature.internal.graphics.CharacterRange;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.StringFormat2;
import com.belvovio.signature.internal.core.api.imaging.internal.drawing2d.Matrix;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.BorderSpec;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.CharacterRangeData;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Header;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.TextRun;
import com.belvovio.signature.internal.core.api.imaging.internal.geometry.MatrixValues;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameSet;

/**
 * Converter for basic EMF+ commons.
 */
public class CommonConverter {

    public static Color2 convertColor(int argb) {
        return Color2.fromArgb(argb);
    }

    /**
     * The result has the same length and order as the input. An empty input gives an empty array.
     */
    public static Color2[] convertColors(int[] colors) {
        Color2[] result = new Color2[colors.length];
        for (int i = 0; i < colors.length; i++) {
            result[i] = convertColor(colors[i]);
        }
        return result;
    }

    public static Matrix convertMatrix(MatrixValues matrix) {
        // Arguments go in the order m11, m12, m21, m22, dx, dy.
        return new Matrix(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), matrix.getDx(), matrix.getDy());
    }

    public static GdiFont convertFont(TextRun run, boolean noGdiPlus) {
        return new GdiFont(run.getFamilyName(), run.getEmSize(), run.getStyle(), run.getUnit(), (byte) 1, noGdiPlus);
    }

    public static FrameSet convertFrameSet(BorderSpec border) {
        FrameSet frames = new FrameSet();
        // The third argument is true only when the border kind equals 4.
        frames.configure(border.getKind(), Color2.fromArgb(border.getColor()), border.getKind() == 4);
        return frames;
    }

    public static StringFormat2 convertPen(Header header) {
        // Choosing the base only decides the starting object. Every property below is then set
        // from the header regardless of the base.
        StringFormat2 format = isDefaultPen(header) ? StringFormat2.createGenericTypographic() : new StringFormat2();
        format.setDigitSubstitution(header.getLanguage(), header.getDigitSubstitutionMethod());
        // Tab stops are set only when the style has them, so a header without tab stops keeps the
        // base format's tab stops.
        if (header.getStyle().getTabStops() != null) {
            format.setTabStops(header.getFirstTabOffset(), header.getStyle().getTabStops());
        }
        format.setHotkeyPrefix(header.getHotkeyPrefix());
        format.setLineAlignment(header.getLineAlignment());
        // A null character-range array becomes an empty range array here rather than null.
        format.setMeasurableCharacterRanges(convertPoints(header.getStyle().getCharacterRanges()));
        format.setAlignment(header.getAlignment());
        format.setFormatFlags((int) header.getFormatFlags());
        format.setTrimming(header.getTrimming());
        return format;
    }

    /**
     * Builds a fresh typographic preset on each call and compares seven scalar fields. Tab stops
     * and character ranges are not part of the comparison.
     */
    private static boolean isDefaultPen(Header header) {
        StringFormat2 format = StringFormat2.createGenericTypographic();
        return header.getFormatFlags() == format.getFormatFlags() && header.getAlignment() == format.getAlignment()
                && header.getLineAlignment() == format.getLineAlignment()
                && header.getDigitSubstitutionMethod() == format.getDigitSubstitutionMethod()
                && header.getDigitSubstitutionLanguage() == format.getDigitSubstitutionLanguage()
                && header.getHotkeyPrefix() == format.getHotkeyPrefix()
                && header.getTrimming() == format.getTrimming();
    }

    private static CharacterRange[] convertPoints(CharacterRangeData[] points) {
        // Null input returns a zero-length array, so callers never receive null.
        if (points == null) {
            return new CharacterRange[0];
        }

        CharacterRange[] ranges = new CharacterRange[points.length];
        for (int i = 0; i < points.length; i++) {
            // Each entry becomes one CharacterRange built from its first index and length, in
            // input order.
            ranges[i] = new CharacterRange(points[i].getFirst(), points[i].getLength());
        }
        return ranges;
    }
}
