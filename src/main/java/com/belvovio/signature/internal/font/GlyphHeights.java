/*
 * Returns a font's cap height or x-height. The stored value is used when it is nonzero; otherwise
 * the height is measured from the outline of 'X' or 'x'. Each measurement builds its own non-lazy
 * CharMapper, maps one character, loads the glyph set and scans every contour point for minimum
 * and maximum Y.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.collections.sorted.Enumerator;

public final class GlyphHeights {
    /**
     * A stored cap height of 0 counts as absent and triggers measurement.
     */
    public static int measureCapHeight(FontFace font) {
        int capHeight = font.getCapHeight();
        if (capHeight != 0)
            return capHeight;

        CharMapper mapper = new CharMapper(font, false);
        int glyphIndex = mapper.glyphIndex('X');
        FontIndex glyphSet = mapper.getGlyphSet();

        GlyphPath glyph = (GlyphPath) glyphSet.get(glyphIndex);
        int maxY = 0;
        int minY = 0;

        Enumerator<ContourPoint> enumerator = glyph.getContours().enumerate();

        if (enumerator.hasNext()) {
            ContourPoint point;

            // Min and max start at the first point, so outlines lying entirely below zero are
            // measured correctly. A glyph with no points gives 0.
            minY = maxY = enumerator.next().getY();

            while (enumerator.hasNext()) {
                point = enumerator.next();

                final int y = point.getY();

                if (y > maxY)
                    maxY = y;

                if (y < minY)
                    minY = y;
            }
        }

        // Worked case: points spanning Y from -20 to 1380 give (1380 - (-20)) / 10 = 140, using
        // integer division.
        return (maxY - minY) / 10;
    }


    /**
     * Same measurement as measureCapHeight, applied to the lowercase 'x' glyph and the stored
     * x-height.
     */
    public static int measureXHeight(FontFace font) {
        int xHeight = font.getXHeight();
        if (xHeight != 0)
            return xHeight;

        CharMapper mapper = new CharMapper(font, false);
        int glyphIndex = mapper.glyphIndex('x');

        final FontIndex glyphSet = mapper.getGlyphSet();
        final GlyphPath glyph = (GlyphPath) glyphSet.get(glyphIndex);

        int maxY = 0;
        int minY = 0;
        final Enumerator<ContourPoint> enumerator = glyph.getContours().enumerate();

        if (enumerator.hasNext()) {
            ContourPoint point;
            minY = maxY = enumerator.next().getY();

            while (enumerator.hasNext()) {
                point = enumerator.next();

                final int y = point.getY();

                if (y > maxY)
                    maxY = y;

                if (y < minY)
                    minY = y;
            }
        }

        return (maxY - minY) / 10;
    }
}
