/*
 * Measures text and font metrics with graphics contexts built on a shared 1x1 bitmap and reports
 * sizes in points. measureText and measureAverageWidth create a context and a font on each call
 * and dispose both in finally blocks. They convert pixel results with CssLength.pxToPtFixed.
 * getAscent and getDescent scale a font family's design units to the font's point size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.IntPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.StringFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.validation.ArgumentValidator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TextMeasurer2 {
    /**
     * Holds 27 characters, the 26 uppercase letters and a space; measureAverageWidth divides the
     * measured width by this count.
     */
    private static final String SAMPLE_CHARS = "QWERTYUIOPASDFGHJKLZXCVBNM ";
    private static TextMeasurer2 instance;
    /**
     * Used only as the image that graphics contexts are created from, which fixes the resolution
     * of every measurement.
     */
    private final Bitmap2 resolution = new Bitmap2(1, 1);

    private TextMeasurer2() {
    }

    /**
     * Creates the single instance on the first call and returns it afterwards.
     */
    public static TextMeasurer2 getInstance() {
        if (instance == null) {
            instance = new TextMeasurer2();
        }
        return instance;
    }

    /**
     * Measures the ink bounds of the whole string as one character range laid out in a 1000 by
     * 1000 area. It returns right minus left and bottom minus top of the first range's region.
     */
    private static SizeF2 measureBounds(GraphicsContext gfx, String text, GdiFont font) {
        StringFormat2 sf = new StringFormat2(StringFormat2.createGenericTypographic());

        Rectangle2 layoutArea = new Rectangle2(0f, 0f, 1000f, 1000f);
        final IntPoint[] ranges = new IntPoint[]{new IntPoint(0, text.length())};

        sf.setMeasurableCharacterRanges(ranges);

        final Rectangle2 mesureBounds = gfx.getGlyphs(text, font, layoutArea.copy(), sf)[0]
                .getBounds(gfx)
                .copy();

        float left = mesureBounds.getLeft();
        float right = mesureBounds.getRight();

        return new SizeF2(right - left, mesureBounds.getBottom() - mesureBounds.getTop());
    }




    /**
     * Example: an em height of 2048, a cell ascent of 1854 and a 12 point font give 12 / 2048 ×
     * 1854 ≈ 10.86.
     */
    public static float getAscent(String familyName, float size, int style) {
        GdiFont font = new GdiFont(familyName, size, style, 3);

        try {
            float emHeight = font.getFamily2().getEmHeight(font.getStyleFlags());
            float ascent = font.getFamily2().getCellAscent(font.getStyleFlags());

            return (font.getSizeInPoints() / emHeight) * ascent;
        } finally {
            if (font != null) {
                font.dispose();
            }
        }
    }

    /**
     * Uses the same scaling as getAscent, applied to the cell descent instead.
     */
    public static float getDescent(String familyName, float size, int style) {
        GdiFont font = new GdiFont(familyName, size, style, 3);

        try {
            float emHeight = font.getFamily2().getEmHeight(font.getStyleFlags());
            float descent = font.getFamily2().getCellDescent(font.getStyleFlags());

            return (font.getSizeInPoints() / emHeight) * descent;
        } finally {
            if (font != null) {
                font.dispose();
            }
        }
    }

    /**
     * A null word or font family is rejected before any graphics object is created.
     */
    public SizeF2 measureText(String word, String fontFamily, float size, int style) {
        ArgumentValidator.checkNotNull(word, "word");
        ArgumentValidator.checkNotNull(fontFamily, "fontFamily");

        SizeF2 size2 = new SizeF2();

        GraphicsContext g = GraphicsContext.fromImage(resolution);

        try {
            GdiFont font = new GdiFont(fontFamily, size, style, 3);

            try {
                g.measureString(word, font).copyTo(size2);
                // Non-blank text has its measureString size overwritten by the tighter glyph
                // bounds; empty or whitespace-only text keeps the measureString result.
                if (!StringHelper.isNullOrEmpty(StringHelper.trim(word))){
                    measureBounds(g, word, font).copyTo(size2);
                }
            } finally {
                if (font != null) {
                    font.dispose();
                }
            }
        } finally {
            if (g != null) {
                g.dispose();
            }
        }

        // Pixel sizes are converted by the fixed factor, so a 40 by 20 pixel result returns 30 by
        // 15 points.
        return new SizeF2(CssLength.pxToPtFixed(size2.getWidth()), CssLength.pxToPtFixed(size2.getHeight()));
    }

    /**
     * Width is averaged over the 27 sample characters before conversion, while height is converted
     * as measured: a 270 pixel sample width gives 10 pixels per character, hence 7.5 points.
     */
    public SizeF2 measureAverageWidth(String family, float size, int style) {
        ArgumentValidator.checkNotNull(family, "familyName");

        SizeF2 size2 = new SizeF2();

        GraphicsContext g = GraphicsContext.fromImage(resolution);

        try {
            GdiFont font = new GdiFont(family, size, style, 3);

            try {
                g.measureString(SAMPLE_CHARS, font).copyTo(size2);
            } finally {
                if (font != null) {
                    font.dispose();
                }
            }
        } finally {
            if (g != null) {
                g.dispose();
            }
        }

        return new SizeF2(CssLength.pxToPtFixed(size2.getWidth() / SAMPLE_CHARS.length()), CssLength.pxToPtFixed(size2.getHeight()));
    }
}
