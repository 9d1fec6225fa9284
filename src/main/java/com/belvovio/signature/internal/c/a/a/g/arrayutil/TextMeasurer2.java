/*
 * Measures text boxes for Font2 requests: soft-font-based fonts are summed character by character
 * from their glyph data, and other fonts are measured by their FontInfo source. Each result is a
 * rectangle at the origin.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.c.a.a.g.datautil.DisposableResource;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.fonts2.CachedGlyphFont;
import com.belvovio.signature.internal.fonts2.FontCacheTable;
import com.belvovio.signature.internal.fonts2.FontHeader2;
import com.belvovio.signature.internal.fonts2.FontTable;
import com.belvovio.signature.internal.fonts2.GlyphMetrics2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.rendering.FontBase;
import com.belvovio.signature.internal.rendering.FontSource2;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;
import com.belvovio.signature.internal.rendering.IntKey;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ByteSource;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ContentCommand;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;

public class TextMeasurer2 extends DisposableResource {
    public FloatRectangle measure(String text, Font2 font) {
        if (font.isSoftFontBased())
            return measureWithGlyphs(text, font);
        else {
            FloatSize size = getStringSize(text, font.getSource()).copy();
            return new FloatRectangle(0, 0, size.getWidth(), size.getHeight());
        }
    }

    /**
     * Returns text size.
     *
     * @param text   The string to measure.
     * @param source The font to use.
     * @return The size of {@code text} when formatted with the specified font.
     */
    public final FloatSize getTextSize(String text, FontInfo source) {
        return getStringSize(text, source);
    }

    /**
     * Delegates to FontInfo.measure; getTextSize makes the same call.
     */
    public final FloatSize getStringSize(String text, FontInfo source) {
        return source.measure(text);
    }

    /**
     * Width is the sum of per-character advances and height is always the font size. A character
     * with no glyph adds nothing, except a space in the CachedGlyphFont branch, which adds a
     * quarter of the font weight. Font data of neither supported type gives width 0.
     */
    public FloatRectangle measureWithGlyphs(String text, Font2 font) {
        FontCacheTable cache;
        float measure = 0;

        if ((cache = TypeUtils.tryCast(font.getFontData(), FontCacheTable.class)) != null) {
            // One metrics source is built from the header's table bytes and reused for every
            // character.
            FontSource2 source = FontBase.createFont(new ContentCommand(0,
                    new ByteSource((((FontHeader2) cache.getFontHeader()).getTableQ()))));
            for (int i = 0; i < text.length(); i++) {
                FontTable g = (FontTable) cache.getGlyph(text.charAt(i));
                if (g != null) {
                    // Each advance is the glyph's metric for its table length, divided by units
                    // per em and scaled by the font size.
                    measure += ((float) (source.getMetrics().measureGlyph(new IntKey(g.getTableLength()), new GlyphRenderContext()) / source.getMetrics().getUnitsPerEm()) * font.getSize());
                }
            }
        } else {
            CachedGlyphFont source;
            if ((source = TypeUtils.tryCast(font.getFontData(), CachedGlyphFont.class)) != null) {
                for (int i = 0; i < text.length(); i++) {
                    char ch = text.charAt(i);
                    GlyphMetrics2 metric;
                    // Glyph depth is divided by 4 and then by 4.16666651; for example, depth 100
                    // adds 25 / 4.16666651, about 6.0.
                    if ((metric = (GlyphMetrics2) source.getGlyph(ch)) != null)
                        measure += ((float) (metric.getDepth() / 4f) / 4.16666651f);
                    else if (ch == ' ')
                        measure += ((float) (font.getWeight() / 4f));
                }
            }
        }

        return new FloatRectangle(0, 0, measure, font.getSize());
    }
}
