/*
 * Hands out character encodings and per-font character mappers, caching them so that repeat
 * requests reuse what was built before. getEncoding maps an EncodingId code to an encoding kept in
 * a map private to the calling thread, and for most codes returns a copy. getFontEncoding picks a
 * mapper class from the font's runtime type and stores it in the owning document's mapper cache,
 * keyed by the font object. The per-thread map lasts until clear is called on that thread, while
 * the mapper cache lives with the document.
 */
package com.belvovio.signature.internal.c.a.pd.internal.charmap;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.fontencoding.BaseCharMapper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CharCodeMapping;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CharMapper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.NamedFontEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.SimpleFont;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.SimpleMapper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.Type1FontEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type3Font;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class EncodingCache {
    /**
     * Each thread gets its own map, so encodings built on one thread are never seen by another.
     */
    @ThreadStaticAttribute
    private static ThreadLocal<ObjectMap<Integer, BaseEncoding>> threadCache = new ThreadLocal<>();

    public EncodingCache() {
    }

    public static void clear() {
        // Drops only the calling thread's map; the next getCache call on this thread starts a
        // fresh, empty one.
        threadCache.remove();
    }

    public static synchronized ObjectMap<Integer, BaseEncoding> getCache() {
        if (threadCache.get() == null) {
            threadCache.set(new ObjectMap<>());
        }

        return threadCache.get();
    }

    public static synchronized BaseEncoding getEncoding(int encodingId) {
        // Codes 0 to 3 come from BuiltInEncodings, and 4, 5 and 10 come from their own classes; 6
        // to 9, 12 and any other value return null. Each case builds only on a cache miss. For
        // example, the first call with 4 stores a new MacExpertEncoding and returns a copy of it,
        // and later calls copy that stored one.
        switch (encodingId) {
            case 0:
            case 1:
            case 2:
            case 3:
                if (getCache().containsKey(encodingId)) {
                    // Returning a copy keeps the cached instance unchanged, whatever the caller
                    // does to its result.
                    return getCache().getItem(encodingId).copy();
                }

                getCache().addItem(encodingId, BuiltInEncodings.forId(encodingId));
                return getCache().getItem(encodingId).copy();
            case 4:
                if (getCache().containsKey(encodingId)) {
                    return getCache().getItem(encodingId).copy();
                }

                getCache().addItem(encodingId, new MacExpertEncoding());
                return getCache().getItem(encodingId).copy();
            case 5:
                if (getCache().containsKey(encodingId)) {
                    return getCache().getItem(encodingId).copy();
                }

                getCache().addItem(encodingId, new MacOsRomanEncoding());
                return getCache().getItem(encodingId).copy();
            case 6:
            case 7:
            case 8:
            case 9:
            default:
                return null;
            case 10:
                if (getCache().containsKey(encodingId)) {
                    return getCache().getItem(encodingId).copy();
                }

                getCache().addItem(encodingId, new SymbolFontEncoding());
                return getCache().getItem(encodingId).copy();
            case 11:
                // the ZapfDingbats encoding is handed out shared, not copied
                if (getCache().containsKey(encodingId)) {
                    return getCache().getItem(encodingId);
                }

                getCache().addItem(encodingId, new ZapfDingbatsEncoding());
                return getCache().getItem(encodingId);
        }
    }

    public static CharMapper getFontEncoding(FontObject font) {
        CharMapper[] cached = new CharMapper[]{null};
        // The one-element array acts as an out parameter that tryGetValue fills on a hit, so once
        // a mapper is stored, the same font object gets that same mapper back.
        if (font.getDocument().getFontData().getCharMapperCache().tryGetValue(font, cached)) {
            return cached[0];
        } else {
            BaseCharMapper mapper = null;
            // The instanceof tests run in this order, so a font that matches an earlier test never
            // reaches a later one.
            if (font instanceof FontResource) {
                mapper = new SimpleFont(font);
            } else if (font instanceof Type1Font || font instanceof TrueTypeFont) {
                mapper = new Type1FontEncoding(font);
            } else {
                Type0Font type0Font;
                if (font instanceof Type3Font) {
                    // Type 3 mappers are returned without being cached
                    return new NamedFontEncoding(font);
                } else {
                    if (!(font instanceof Type0Font) && !(font instanceof CidFont2)) {
                        return null;
                    }

                    // A Type0Font and its descendant CidFont2 are resolved as a pair from
                    // whichever one was passed in. The casts assume the other side has that type,
                    // and throw ClassCastException if it does not.
                    type0Font = TypeConverter.<Type0Font>tryCast(font, Type0Font.class);
                    CidFont2 cidFont;
                    if (type0Font == null) {
                        cidFont = (CidFont2) font;
                        type0Font = (Type0Font) cidFont.getResourceSource();
                    } else {
                        cidFont = (CidFont2) type0Font.getDescendantFont();
                    }

                    // A CID font with embedded TTF data or the CIDFontType2 subtype gets a
                    // CharCodeMapping; any other descendant gets a SimpleMapper.
                    if (cidFont.getEmbeddedFont() != null && cidFont.getEmbeddedFont().getFormat() == FontFormat.TTF) {
                        mapper = new CharCodeMapping(type0Font);
                    } else if ("CIDFontType2".equals(cidFont.getSubtype().toName().getValue())) {
                        mapper = new CharCodeMapping(type0Font);
                    } else {
                        mapper = new SimpleMapper(type0Font);
                    }
                }
            }

            if (mapper == null) {
                return null;
            }

            // Storing the mapper here means the next call for this font in the same document
            // returns it from the cache.
            font.getDocument().getFontData().getCharMapperCache().add(font, mapper);
            return mapper;
        }
    }

}
