/*
 * Represents one face within a font family, identified by stretch, style and weight, and holds
 * every src list declared for it. tryGetFont walks those lists from the last added to the first.
 * Each list is resolved lazily to a TrueTypeFont through its FontSources, and the first whose
 * glyph map contains the requested character is chosen. Metrics built for a descriptor are cached
 * per source under a FontCacheKey, so repeated lookups reuse one TextMetrics.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontface;

import com.belvovio.signature.internal.c.a.pd.internal.cff.TrueTypeFont;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.fonts6.FontDescriptorBase;
import com.belvovio.signature.internal.c.a.pd.internal.fontsources.FontSource;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class FontFaceEntry extends FontEntry {

    /**
     * Sources in the order they were added. Later entries come from later rules that share the
     * same family, stretch, style and weight.
     */
    private final GenericList<FontSource2> sources = new GenericList<FontSource2>();
    private final int size;
    private final CSSValue style;
    private final int weight;

    /**
     * The stretch value is stored as size and is what getSize returns.
     */
    public FontFaceEntry(int stretch, CSSValue fontStyle, int weight) {
        this.size = stretch;
        this.style = fontStyle;
        this.weight = weight;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public CSSValue getStyle() {
        return style;
    }

    @Override
    public int getWeight() {
        return weight;
    }

    /**
     * Wraps one src list as a new source. The registry passes null for the second argument.
     */
    public void addSource(IGenericList<FontSource> sources, CSSValue legacyUnicodeRange) {
        this.sources.addItem(new FontSource2(sources, legacyUnicodeRange));
    }

    @Override
    public boolean tryGetFont(char text, FontDescriptorBase descriptor, HtmlBrowsingContext browsingContext, TextMetrics[] font) {
        // iterate in reverse to find the latest declared font-face.
        for (int index = sources.size() - 1; index > -1; index--) {

            FontSource2 item = sources.get_Item(index);
            TrueTypeFont trueTypeFont = item.resolve(browsingContext);

            // A source is skipped when it loads no font or its glyph map lacks the character. In
            // that case a later face that does not cover the character falls through to earlier
            // ones.
            if (trueTypeFont != null && trueTypeFont.getGlyphMap().getGlyph(text) != null) {
                TextMetrics[] font1 = new TextMetrics[1];
                FontCacheKey key = new FontCacheKey(descriptor);

                // Metrics are built once per descriptor for each source, and are then reused from
                // that source's cache.
                if (!item.getCache().tryGetValue(key, font1)) {
                    font1[0] = createFont(descriptor, trueTypeFont);
                    item.getCache().addItem(key, font1[0]);
                }
                font[0] = font1[0];
                return true;
            }
        }
        // Clears the out slot when no source covers the character.
        font[0] = null;
        return false;
    }

    /**
     * Pairs one src list with its lazily resolved font and a cache of metrics.
     */
    private static class FontSource2 {

        private final IGenericList<FontSource> sources;
        private final CSSValue style;
        private boolean resolved;
        private TrueTypeFont font;
        private Dictionary2<FontCacheKey, TextMetrics> cache;

        public FontSource2(IGenericList<FontSource> sources, CSSValue style) {
            this.sources = sources;
            this.style = style;
            setCache(new Dictionary2<FontCacheKey, TextMetrics>());
        }

        public Dictionary2<FontCacheKey, TextMetrics> getCache() {
            return cache;
        }

        private void setCache(Dictionary2<FontCacheKey, TextMetrics> value) {
            cache = value;
        }

        public TrueTypeFont resolve(HtmlBrowsingContext context) {
            // Resolution happens only once. The flag is set even when no source loads, so a null
            // font is remembered and not retried.
            if (resolved) {
                return font;
            }

            Iterator iterator = sources.iterator();
            try {
                while (iterator.hasNext()) {
                    // Sources are tried in order and the first non-null load wins. font ends as
                    // null if every load returns null.
                    font = ((FontSource) iterator.next()).load(context);
                    if (font != null) {
                        break;
                    }
                }
            } finally {
                // The iterator is disposed if it implements Disposable, even when a load throws.
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            resolved = true;
            return font;
        }
    }
}
