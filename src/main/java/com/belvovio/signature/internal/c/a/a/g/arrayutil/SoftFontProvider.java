/*
 * Turns soft-font-based Font2 requests into loadable font faces and caches them. getCachedFont
 * files entries in lists under a key made from the family name and the font-data index. It reuses
 * an entry whose glyph set, base size and flags match, after refreshFont rebuilds it if the glyph
 * list has grown; otherwise it builds a new face through buildFontData, under a suffixed name when
 * the key already has entries. buildFontData turns either of two font-data kinds into
 * subset-builder records, serializes the resulting font to bytes and reloads it as a FontFace.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.engine.core.common.pcl.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.font.ByteArrayFontSource;
import com.belvovio.signature.internal.font.FontFace;
import com.belvovio.signature.internal.font.GlyphLoader;
import com.belvovio.signature.internal.fonts2.CachedGlyphFont;
import com.belvovio.signature.internal.fonts2.FontCacheTable;
import com.belvovio.signature.internal.fonts2.FontHeader2;
import com.belvovio.signature.internal.fonts2.FontTable;
import com.belvovio.signature.internal.fonts2.FontTypeLookup;
import com.belvovio.signature.internal.fonts2.Glyph;
import com.belvovio.signature.internal.fonts2.GlyphMetrics2;
import com.belvovio.signature.internal.fonts2.PageResolution;
import com.belvovio.signature.internal.engine.core.common.pcl.fontsubset.FontSubsetBuilder;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.rendering.FontBase;
import com.belvovio.signature.internal.rendering.FontSource2;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

/**
 * Soft Fonts Service Provider.
 */
public class SoftFontProvider extends FontStyler {

    /**
     * Maps each base key to every entry built under it; entries in one list differ in glyph set,
     * base size or flags.
     */
    private IDictionary2<String, ItemList2<FontEntry>> fontCache = new Dictionary2<String, ItemList2<FontEntry>>();
    /**
     * Suffix counter for generated names; shared by all keys and only ever incremented.
     */
    private int nameCounter = 0;
    /**
     * Passed to FontTypeLookup when glyph widths are converted in the metrics branch of
     * buildFontData.
     */
    private boolean embedFlag = false;
    private boolean cacheEnabled = true;

    public SoftFontProvider(TaskContext provider) {
        super(provider);
    }

    /**
     * Only soft-font-based requests go through the cache; other fonts return getSourceCopy's
     * result directly.
     */
    public final FontInfo getRenderFont(Font2 font) {
        if (font.isSoftFontBased()) {
            return getCachedFont(font);
        }

        return font.getSourceCopy();
    }

    /**
     * Returns the stored FontInfo object for a repeat request that matches a cached entry, so
     * matching callers share one object. A request with no font data throws
     * PclInvalidCharException.
     */
    public final FontInfo getCachedFont(Font2 font) {
        if (font.getFontData() != null) {
            FontEntry fontEntry;
            // Key example: family "A#1" with font-data index 3 gives "AFontNum1_3".
            String baseName = StringUtils.format("{0}_{1}", new Object[]{
                    StringUtils.replace(font.getFamilyName(), "#", "FontNum"),
                    Integer.valueOf(font.getFontData().getIndex())});

            String name = baseName;
            fontEntry = null;
            // An empty list is created the first time a key is seen, so the lookup below always
            // finds a list.
            if (!fontCache.containsKey(name)) {
                fontCache.addItem(name, new ItemList2<FontEntry>());
            }

            ItemList2<FontEntry> fontList = fontCache.get_Item(name);
            Iterator iterator = fontList.iterator();

            try {
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    FontEntry entry;

                    // A match needs the same glyph set, as judged by isSameFontSet, plus equal
                    // base size and flags; the first match wins.
                    if (isSameFontSet(font, (entry = (FontEntry) iterator.next()).request)
                            && font.getBaseSize() == entry.request.getBaseSize()
                            && font.getFlags() == entry.request.getFlags()) {
                        fontEntry = entry;
                        refreshFont(entry);
                        break;
                    }
                }
                while (true);
            }
            finally {
                // Runs after the break or the end of the loop, releasing iterators that are
                // Disposable.
                if (TypeUtils.isOfType(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            if (fontEntry != null) {
                return fontEntry.font;
            } else {
                // The first font under a key takes the key itself as its face name; later fonts
                // get key_counter names so faces stay distinct, while baseName keeps the key.
                if (fontList.size() > 0) {
                    baseName = name;
                    name = generateFontName(name);
                }

                FontFace fontData = buildFontData(name, font);
                FontInfo fontInfo = new FontInfo(MathHelper.round(font.getBaseSize()), font.getFlags(), fontData);
                // The entry keeps the requesting Font2, whose font data refreshFont later rebuilds
                // from.
                fontList.addItem(new FontEntry(baseName, name, font, fontInfo));
                return fontInfo;
            }
        } else {
            throw new PclInvalidCharException("Soft font is absent");
        }
    }

    public final void reset() {
    }

    /**
     * Rebuilds the face when its cmap has fewer entries than the request's glyph count plus one:
     * with 10 glyphs, 10 cmap entries trigger a rebuild and 11 do not. The rebuild uses the
     * entry's first request and its name, and copyFrom writes the result into the cached FontInfo,
     * so the entry and the object already handed to callers stay in place.
     */
    private void refreshFont(FontEntry entry) {
        if (entry.font.getFont().getCmap().getEntryCount() < entry.request.getFontData().getGlyphList().size() + 1) {
            FontFace fontData = buildFontData(entry.name, entry.request);
            FontInfo fontInfo = new FontInfo(entry.request.getBaseSize(), entry.request.getFlags(), fontData);
            entry.font.copyFrom(fontInfo);
        }
    }

    /**
     * Builds a face from one of two font-data kinds. FontCacheTable data yields a header record
     * plus glyph records; any other data is cast to CachedGlyphFont and yields a simple font
     * record plus per-glyph metrics records. FontBase.createFont builds a font from those records,
     * and the font is written to memory and reloaded through GlyphLoader under the built font's
     * name.
     */
    private FontFace buildFontData(String name, Font2 font) {
        FontSubsetBuilder fontSubsetBuilder = new FontSubsetBuilder();
        FontCacheTable fontCacheTable;
        CachedGlyphFont greyFont;
        if (TypeUtils.isInstance(font.getFontData(), FontCacheTable.class)) {
            fontCacheTable = (FontCacheTable) font.getFontData();
            FontHeader2 fontHeader = (FontHeader2) fontCacheTable.getFontHeader();
            ItemList glyphQueue = fontCacheTable.getGlyphList();
            fontSubsetBuilder.addRecord(
                    new FontSubsetBuilder.FontHeaderRecord(
                            false,
                            name,
                            font.getBaseSize(),
                            font.getFontData().getFontHeader().unitsPerEm,
                            font.getHeight(),
                            font.getDescent(),
                            fontHeader.getTableQ()
                    )
            );

            // Maps a glyph table length to the glyph index of the first glyph seen with that
            // length.
            IDictionary2<Integer, Integer> renderedGlyphsIndices = new Dictionary2<Integer, Integer>();
            if (fontCacheTable.getGlyphCount() > 0) {
                Iterator iterator = glyphQueue.iterator();

                try {
                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }

                        FontTable glyph;
                        if ((glyph = (FontTable) iterator.next()) != null) {
                            int renderedGlyphIndex = glyph.getGlyphIndex();
                            // A glyph whose table length was already seen reuses the first glyph's
                            // index, so their records share that index.
                            if (!renderedGlyphsIndices.containsKey(glyph.getTableLength())) {
                                renderedGlyphsIndices.addItem(glyph.getTableLength(), renderedGlyphIndex);
                            } else {
                                renderedGlyphIndex = renderedGlyphsIndices.get_Item(glyph.getTableLength());
                            }

                            fontSubsetBuilder.addRecord(
                                    new FontSubsetBuilder.GlyphRecord(
                                            renderedGlyphIndex,
                                            glyph.getTableLength(),
                                            glyph.getData(),
                                            (short) glyph.getDataOffset()
                                    )
                            );
                            // An enabled glyph with a getGlyphs map adds one record for each map
                            // key that is not already a key in renderedGlyphsIndices, all under
                            // that glyph's rendered index.
                            if (glyph.isEnabled() && glyph.getGlyphs() != null) {
                                Iterator keyIterator = glyph.getGlyphs().getKeys().iterator();

                                try {
                                    do {
                                        if (!keyIterator.hasNext()) {
                                            break;
                                        }

                                        int key = TypeUtils.cast(keyIterator.next(), int.class);
                                        if (!renderedGlyphsIndices.containsKey(key)) {
                                            fontSubsetBuilder.addRecord(
                                                    new FontSubsetBuilder.GlyphRecord(
                                                            renderedGlyphIndex,
                                                            key,
                                                            (byte[]) glyph.getGlyphs().get_Item(Integer.valueOf(key)),
                                                            (short) glyph.getDataOffset()
                                                    )
                                            );
                                        }
                                    }
                                    while (true);
                                }
                                finally {
                                    if (TypeUtils.isOfType(keyIterator, Disposable.class)) {
                                        ((Disposable) keyIterator).dispose();
                                    }
                                }

                            }
                        }
                    }
                    while (true);
                }
                finally {
                    if (TypeUtils.isOfType(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        } else {
            // Any font data that is not a FontCacheTable is cast here, and a PageResolution header
            // supplies the x and y resolution.
            greyFont = (CachedGlyphFont) font.getFontData();
            PageResolution fontHeader = (PageResolution) greyFont.getFontHeader();
            ItemList glyphQueue = greyFont.getGlyphList();
            fontSubsetBuilder.addRecord(
                    new FontSubsetBuilder.SimpleFontRecord(
                            name,
                            font.getBaseSize(),
                            font.getFontData().getFontHeader().unitsPerEm,
                            font.getHeight(),
                            font.getDescent(),
                            fontHeader.getResolutionX(),
                            fontHeader.getResolutionY()
                    )
            );
            // Here the map is keyed by glyph index only to skip duplicates: each index gets one
            // metrics record, taken from the first glyph that carries it.
            IDictionary2<Integer, Integer> renderedGlyphsIndices = new Dictionary2<Integer, Integer>();
            Iterator iterator = glyphQueue.iterator();

            try {
                while (iterator.hasNext()) {
                    GlyphMetrics2 greyGlyph = (GlyphMetrics2) iterator.next();
                    int renderedGlyphIndex = greyGlyph.getGlyphIndex();
                    if (!renderedGlyphsIndices.containsKey(renderedGlyphIndex)) {
                        renderedGlyphsIndices.addItem(renderedGlyphIndex, renderedGlyphIndex);
                        // The width goes through FontTypeLookup together with embedFlag and is
                        // narrowed to short, as is the data length.
                        fontSubsetBuilder.addRecord(
                                new FontSubsetBuilder.GlyphMetricsRecord(
                                        renderedGlyphIndex,
                                        (short) FontTypeLookup.getValueFor(greyGlyph.getWidth(), embedFlag),
                                        greyGlyph.getDepth(),
                                        greyGlyph.getWidth3(),
                                        greyGlyph.getHeight3(),
                                        greyGlyph.getDeltaX(),
                                        greyGlyph.getDeltaY(),
                                        (short) greyGlyph.getDataLength(),
                                        greyGlyph.getBearing()
                                )
                        );
                    } else {
                        renderedGlyphsIndices.get_Item(renderedGlyphIndex);
                    }
                }
            }
            finally {
                if (TypeUtils.isOfType(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        // Writing the built font to a MemoryStream2 and reading the bytes back through
        // ByteArrayFontSource gives GlyphLoader a source it can search by the built font's name.
        FontSource2 source = FontBase.createFont(fontSubsetBuilder);
        MemoryStream2 srcStream = new MemoryStream2();
        source.writeTo(srcStream);
        ByteArrayFontSource src = new ByteArrayFontSource(srcStream.toArray());
        return new GlyphLoader(src).loadFace(source.getName());
    }

    /**
     * Returns the name of a new font built from the given base name and a running counter.
     *
     * @param baseName The base name of a new font
     * @return the name of a new font
     */
    private String generateFontName(String baseName) {
        // Example: base key K with the counter at 4 yields K, an underscore and the formatted 4,
        // and leaves the counter at 5; the counter is not reset per key.
        return StringUtils.concat(new String[]{baseName, "_", NumberFormatter.toString(nameCounter++)});
    }

    /**
     * True at once when both requests are the same object or share font data. Otherwise the glyph
     * lists must be the same size, and each glyph of the first must be found by index in the
     * second with data of equal length; byte contents are not compared.
     */
    private boolean isSameFontSet(Font2 font1, Font2 font2) {
        if (font1 == font2 || font1.getFontData() == font2.getFontData()) {
            return true;
        } else {
            ItemList glyphQueue1 = font1.getFontData().getGlyphList();
            ItemList glyphQueue2 = font2.getFontData().getGlyphList();
            if (glyphQueue1.size() != glyphQueue2.size()) {
                return false;
            } else {
                Iterator iterator = glyphQueue1.iterator();

                try {
                    Glyph glyph1;
                    Glyph glyph2;
                    int key;
                    do {
                        if (!iterator.hasNext()) {
                            return true;
                        }

                        // A missing counterpart glyph returns false. The loop repeats only while
                        // data lengths match, and leaving it reaches the false return after the
                        // finally block.
                        if ((glyph2 = font2.getFontData().getGlyph(key = (glyph1 = (Glyph) iterator.next()).getGlyphIndex())) == null) {
                            return false;
                        }
                    }
                    while (glyph2.getData().length == glyph1.getData().length);
                }
                finally {
                    if (TypeUtils.isOfType(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }

                return false;
            }
        }
    }

    /**
     * Maps 100 to 255 and any other value to 32 plus that value.
     */
    public static int mapOpacity(int extentFactor) {
        return extentFactor == 100 ? 255 : 32 + extentFactor;
    }

    /**
     * One cached face: baseName is the fontCache key it is filed under, name is its face name (the
     * key itself or a key_counter name), request is the Font2 it was first built from, and font is
     * the FontInfo handed to callers.
     */
    public static class FontEntry {
        public String name;
        public String baseName;
        public Font2 request;
        public FontInfo font;

        public FontEntry(String baseName, String name, Font2 request, FontInfo font) {
            this.name = name;
            this.baseName = baseName;
            this.request = request;
            this.font = font;
        }
    }
}
