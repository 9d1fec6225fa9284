/*
 * Wraps one TrueType font as a FontEntry and hands out TextMetrics for each font descriptor it is
 * asked about. On the first request for a given FontCacheKey the metrics are built by createFont
 * and stored, and later requests with an equal key get back the same instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontface;

import com.belvovio.signature.internal.c.a.pd.internal.cff.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.fonts6.FontDescriptorBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;

public class StyleResolver extends FontEntry {
    private final TrueTypeFont styleSource;
    /**
     * Entries are keyed by descriptor, so each distinct descriptor builds its metrics once;
     * nothing in this class removes entries.
     */
    private final Dictionary2<FontCacheKey, TextMetrics> cache;


    public StyleResolver(TrueTypeFont font) {
        styleSource = font;
        cache = new Dictionary2<>();
    }

    @Override
    public int getSize() {
        return styleSource.getFaceIndex();
    }

    @Override
    public CSSValue getStyle() {
        return (styleSource.getTypoAscender() & 2) == 2 ? com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.values.CssKeywords.ITALIC : com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.values.CssKeywords.NORMAL;
    }

    @Override
    public int getWeight() {
        return styleSource.getGlyphCount();
    }


    @Override
    public boolean tryGetFont(char character, FontDescriptorBase descriptor, HtmlBrowsingContext context, TextMetrics[] m) {
        FontCacheKey key = new FontCacheKey(descriptor);
        // On a hit, tryGetValue writes the cached metrics into m[0]. On a miss, the metrics are
        // created and stored before the glyph check.
        if (!cache.tryGetValue(key, m)) {
            m[0] = createFont(descriptor, styleSource);
            cache.addItem(key, m[0]);
        }

        return styleSource.getGlyphMap().findGlyph(character) != null;
    }
}
