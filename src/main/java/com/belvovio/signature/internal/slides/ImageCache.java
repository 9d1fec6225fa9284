/*
 * Caches TextFont objects built from a FontResolver, so repeated requests with the same name,
 * scheme, image format, size, style and hyperlink flag return one instance. getOrCreate searches
 * the buffer and, on a miss, builds a font through the overridable createEntry, then stores any
 * non-null result. Every access to the buffer goes through one static lock shared by all
 * instances.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.drawing.Font;
import com.belvovio.signature.internal.font2.FontResolver;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ImageCache {
	private final HistoryBuffer entries;

	private final FontResolver loader;

    /**
     * Static, so separate cache instances also block one another.
     */
    private static final Object LOCK = new Object();

    public ImageCache(FontResolver loader) {
        this.entries = new HistoryBuffer();
        this.loader = loader;
    }

    public ImageCache(int capacity, FontResolver loader) {
        this.entries = new HistoryBuffer(capacity);
        this.loader = loader;
    }

    /**
     * A null from createEntry is returned but not stored, so the next identical request tries to
     * build the font again.
     */
    public final TextFont getOrCreate(String fontName, byte scheme, int imageFormat, float size, int style, boolean hyperLink) {
        TextFont font = findEntry(fontName, scheme, imageFormat, size, style, hyperLink);
        if (font == null) {
            font = createEntry(this.loader, fontName, scheme, imageFormat, size, style, hyperLink);

            if (font != null) {
                addEntry(font);
            }
        }

        return font;
    }

    /**
     * Goes straight to the resolver and never reads or fills the cache.
     */
    public final Font getFontMetrics(String fontName, float size, int style) {
        return this.loader.resolveFont(fontName, size, style);
    }

    public void flush() {
        clear();
    }

    public final void clear() {
        synchronized (LOCK) {
            this.entries.clear();
        }
    }

    protected TextFont createEntry(FontResolver loader, String fontName, byte scheme, int imageFormat, float size, int style, boolean hyperLink) {
        return FontMatcher.buildFont(fontName, style, loader, hyperLink, size, scheme, imageFormat, false);
    }

    protected final void addEntry(TextFont font) {
        synchronized (LOCK) {
            this.entries.add(font);
            // An add can push the buffer past its capacity, so it is trimmed inside the same
            // locked section.
            this.entries.trimToCapacity();
        }
    }

    private TextFont findEntry(String fontFamilyName, byte scheme, int imageFormat, float size, int style, boolean hyperLink) {
        synchronized (LOCK) {
            Iterator element$iterator = this.entries.getItems().iterator();
            try {
                while (element$iterator.hasNext()) {
                    TextFont element = (TextFont)element$iterator.next();
                    // Returns the first stored font for which TextFont.matchesFields reports a
                    // match on all six request values.
                    if (TextFont.matchesFields(element, fontFamilyName, scheme, imageFormat, style, size, hyperLink)) {
                        return element;
                    }
                }
            }
            finally {
                // Disposes the iterator if it implements IDisposable, both when a match returns
                // early and when the loop finishes without one.
                if (TypeHelper.isInstance(element$iterator, IDisposable.class)) {
                    ((IDisposable)element$iterator).dispose();
                }
            }
            return null;
        }
    }
}
