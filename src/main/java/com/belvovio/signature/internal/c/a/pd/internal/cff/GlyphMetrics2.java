package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

/**
 * Measures vertical glyph extents of a TrueTypeFont.
 */
public class GlyphMetrics2
{
    /**
     * Get the height of characters. The measured character is 'X'.
     * 
     * @param font The font to measure.
     * @return Height in glyph space units
     */
    public static int getCapHeight(TrueTypeFont font)
    {
        // Zero means "not cached", so a genuine height of zero is recomputed on every call.
        int cached = font.getCachedCapHeight();
        if (cached != 0)
        {
            return cached;
        }

        CharMapper mapper = new CharMapper(font, false);
        int glyphIndex = mapper.getGlyphIndex('X');
        GlyphPathBuilder path = mapper.getGlyphPaths().get_Item(glyphIndex);
        // These stay 0 when the path has no points, so an empty glyph yields height 0.
        int max = 0;
        int min = 0;

        //  find the vertical extent of the glyph
        IEnumerator2<GlyphPoint> segments = path.getSegments().iterator();
        if (segments.hasNext()) {
            min = max = segments.next().getY();

            while (segments.hasNext()) {
                int current = segments.next().getY();
                if (current > max) {
                    max = current;
                }
                if (current < min) {
                    min = current;
                }
            }
        }

        // Integer division truncates, so an extent of 7019 returns 701.
        return (max - min) / 10;
    }

    /**
     * Get the height of characters without ascenders or descenders. The measured
     * character is x.
     * 
     * @param font The font to measure.
     * @return Height in glyph space units
     */
    public static int getXHeight(TrueTypeFont font)
    {
        // Same zero-as-missing rule as getCapHeight.
        int cached = font.getCachedXHeight();
        if (cached != 0)
        {
            return cached;
        }
        CharMapper mapper = new CharMapper(font, false);
        int glyphIndex = mapper.getGlyphIndex('x');
        GlyphPathBuilder path = mapper.getGlyphPaths().get_Item(glyphIndex);
        int max = 0;
        int min = 0;

        //  find the vertical extent of the glyph
        IEnumerator2<GlyphPoint> segments = path.getSegments().iterator();
        if (segments.hasNext()) {
            min = max = segments.next().getY();

            while (segments.hasNext()) {
                int current = segments.next().getY();
                if (current > max) {
                    max = current;
                }
                if (current < min) {
                    min = current;
                }
            }
        }

        // Same truncating division by 10 as getCapHeight: an extent of 4509 returns 450.
        return (max - min) / 10;
    }

}
