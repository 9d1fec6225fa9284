/*
 * Measures text in a given font and reports the sizes in points. A single lazily created instance
 * holds a 1x1 bitmap. Each call builds a fresh graphics context on it, creates the font and
 * measures. Both are disposed in finally blocks, even when measuring throws. Pixel sizes are
 * converted with the fixed 0.75 factor of LengthConverter.pixelsToPoints.
 */
package com.belvovio.signature.internal.css.values;

import com.belvovio.signature.internal.util2.Cell2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextMeasurer2 {
    /**
     * Shared surface that only hosts the graphics contexts created for each measurement.
     */
    private final Bitmap2 identityMatrix = new Bitmap2(1, 1);
    private static final Cell2<TextMeasurer2> instanceHolder = new Cell2<TextMeasurer2>(null);

    private TextMeasurer2() {

    }

    /**
     * The first call creates the instance and stores it in instanceHolder; later calls return that
     * same object.
     */
    public static TextMeasurer2 getInstance() {
        if (instanceHolder.get() == null) {
            instanceHolder.set(new TextMeasurer2());
        }
        return instanceHolder.get();
    }

    /**
     * Both word and fontFamily must be non-empty, or ArgumentException is thrown. A
     * whitespace-only word keeps the layout size from measureString; any other word is re-measured
     * by its glyph bounds, which replace that size.
     */
    public final SizeF2 measureWord(String word, String fontFamily, float fontSizePts, int fontStyle) {
        ArgumentChecks.requireNotEmpty(word, "word");
        ArgumentChecks.requireNotEmpty(fontFamily, "fontFamily");

        SizeF2 size = new SizeF2();
        GraphicsContext g = GraphicsContext.fromBitmap(this.identityMatrix);
        SizeF2 result;
        try {
            TextFont font = TextFont.fromName(fontFamily, fontSizePts, fontStyle);

            try {
                g.measureString(word, font).copyTo(size);
                if (!StringHelper.isNullOrEmpty(StringHelper.trim(word))) {
                    measureGlyphs(g, word, font).copyTo(size);
                }

                float width = LengthConverter.pixelsToPoints(size.getWidth());
                float height = LengthConverter.pixelsToPoints(size.getHeight());
                result = new SizeF2(width, height);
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

        return result;
    }

    /**
     * Returns the average width of one character, measured over the 26 capital letters plus a
     * space, along with the full line height. For example, a 270 px wide string gives 10 px per
     * character, reported as 7.5pt.
     */
    public final SizeF2 measureAlphabet(String fontFamily, float fontSizePts, int fontStyle) {
        ArgumentChecks.requireNotEmpty(fontFamily, "familyName");
        SizeF2 size = new SizeF2();
        GraphicsContext g = GraphicsContext.fromBitmap(this.identityMatrix);
        try {
            TextFont font = TextFont.fromName(fontFamily, fontSizePts, fontStyle);
            try {
                g.measureString("QWERTYUIOPASDFGHJKLZXCVBNM ", font).copyTo(size);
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
        return new SizeF2(LengthConverter.pixelsToPoints(size.getWidth() / "QWERTYUIOPASDFGHJKLZXCVBNM ".length()), LengthConverter.pixelsToPoints(size.getHeight()));
    }

    // measures the bounds of the glyphs covering the whole word
    private static SizeF2 measureGlyphs(GraphicsContext g, String word, TextFont font) {
        StringFormat2 format = new StringFormat2(StringFormat2.createGenericTypographic());
        RectangleF2 measuredArea = new RectangleF2(0.0F, 0.0F, 1000.0F, 1000.0F);
        format.setRanges(new Point2[]{new Point2(0, word.length())});
        // Only one character range is set, so element 0 of the result is the region covering the
        // whole word.
        RectangleF2 bounds = g.measureRuns(word, font, measuredArea.getBounds(), format)[0].measureIn(g).getBounds();
        float minX = bounds.getLeft();
        float maxX = bounds.getRight();
        return new SizeF2(maxX - minX, bounds.getBottom() - bounds.getTop());
    }
}
