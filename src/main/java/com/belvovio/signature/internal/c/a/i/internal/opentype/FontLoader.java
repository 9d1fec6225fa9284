/*
 * Turns a FontDefinition into a FontBase through the format handler chosen by its type; the other
 * createFont overloads only wrap a file name, byte array or source into a single-entry definition,
 * and findFont first asks a FontSearcher for the definition. A cache given through setCache is
 * passed to each created font as its format state.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.lib.fonts.core.internal.cache.FontCache;
import com.belvovio.signature.internal.lib.fonts.core.internal.io.FileFontSource;

import static com.belvovio.signature.internal.array.StringFormatter.format;

public class FontLoader {

    private static StringTable LOG = FontServices.getInstance().getGlyphStore().getLogger();
    private FontCache cache = null;

    public FontBase createFont(FontDefinition definition) {
        try {
            FontFormatHandler loader = FontFormatHandler.forFormat(definition.getType());
            FontBase font = loader.createFont(definition);
            // The cache is still null here when setCache was never called.
            font.setFormatState(cache);
            if (font instanceof TrueTypeFont) {
                FontRegistry.getInstance().register(font, font.getState());
            }

            // When the font keeps no format state, the handler's metered size is recorded through
            // releaseLoader.
            if (!font.hasFormatState()) {
                releaseLoader(loader);
            }

            return font;
        } catch (RuntimeException e) {
            // Logs a description of the definition and rethrows, so callers still receive the
            // original exception.
            LOG.error(format("Could not create font. \r\nFont definition: \r\n{0}", new Object[]{FontDescriber.describeFont(definition)}), e);

            throw e;
        }
    }

    public FontBase createFont(FontFormat type, FontSource2 fontFile) {
        FontFileEntry fontEntry = new FontFileEntry(fontFile);
        return createFont(new FontDefinition(type, fontEntry));
    }

    /**
     * Creates a font.
     *
     * @param type     Font type.
     * @param fileName The name of font file.
     * @return Created font instance.
     */
    public FontBase createFont(FontFormat type, String fileName) {
        FontFileEntry fontEntry = new FontFileEntry(new FileFontSource(fileName));
        return createFont(new FontDefinition(type, fontEntry));
    }

    public FontBase createFont(FontFormat type, byte[] fontBytes) {
        return createFont(new FontDefinition(type, new ByteFontSource(fontBytes)));
    }

    FontBase findFont(FontQuery query, FontSearcher finder) {
        try {
            FontDefinition definition = finder.search(query);
            if (definition == null) {
                return null;
            }

            return createFont(definition);
        } catch (Exception e) {
            LOG.error(format("Could not find font. The IFontSearcher throwed exception {0}", new Object[]{e.toString()}));


            return null;
        }
    }

    void setCache(FontCache cache) {
        this.cache = cache;
    }

    FontCache getCache() {
        return cache;
    }


    private static void releaseLoader(FontFormatHandler loader) {
        UsageMetering.recordMeteredSize(loader.getMeteredSize());
    }
}
