/*
 * Builds SymbolEncoding and ToUnicodeMapping objects around CMaps, using either a CMap the caller
 * already holds or one found for a CID font. findFontEncoding locates the font's CMap by reading
 * its Type 0 Encoding entry as a predefined name, as an embedded stream, or as a dictionary whose
 * UseCMap is one of those. lookupEncoding serves the named cases.
 */
package com.belvovio.signature.internal.c.a.pd.internal.charmap;

import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMap2;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapParser;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapSource;
import com.belvovio.signature.internal.c.a.pd.internal.fontencoding.SubsetMapping;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.streams.DataStream;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs2.ToUnicodeMapping;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class EncodingFactory {
    public EncodingFactory() {
    }

    public static SymbolEncoding wrap(CMapSource source) {
        return new SymbolEncoding(source);
    }

    public static SymbolEncoding wrapFont(CidFont font) {
        // When the font yields no CMap, null is passed on to the SymbolEncoding constructor.
        CMapSource source = (CMapSource) findFontEncoding(font, (byte) 0);
        return new SymbolEncoding(source);
    }

    public static ToUnicodeMapping createDescriptor(CMapHolder holder) {
        return new ToUnicodeMapping(holder);
    }

    public static ToUnicodeMapping createFontDescriptor(CidFont font) {
        CMapHolder holder = (CMapHolder) findFontEncoding(font, (byte) 1);
        return new ToUnicodeMapping(holder);
    }

    public static ToUnicodeMapping createSubsetDescriptor(CMapHolder holder) {
        return new SubsetMapping(holder);
    }

    // cmapKind 0 yields a CMapSource, 1 a CMapHolder
    private static CMap2 findFontEncoding(CidFont font, byte cmapKind) {
        // Fonts that are not a Type0Font, or that have no Encoding entry, get null rather than a
        // CMap.
        Type0Font type0Font = TypeConverter.<Type0Font>tryCast(font, Type0Font.class);
        if (type0Font != null && type0Font.getEncoding() != null) {
            if (type0Font.getEncoding().isName()) {
                return lookupEncoding(type0Font.getEncoding().toName().getValue(), cmapKind);
            } else {
                CMapTable table = null;
                if (type0Font.getEncoding().isStream()) {
                    table = type0Font.getEncoding().toStream();
                } else {
                    // A UseCMap name is resolved through the predefined set, just like a plain
                    // name; a UseCMap stream falls through to the parsing below.
                    if (type0Font.getEncoding().isDictionary() && type0Font.getEncoding().toDictionary().getUseCMap().isName()) {
                        return lookupEncoding(type0Font.getEncoding().toDictionary().getUseCMap().toName().getValue(), cmapKind);
                    }

                    if (type0Font.getEncoding().isDictionary() && type0Font.getEncoding().toDictionary().getUseCMap().isStream()) {
                        table = type0Font.getEncoding().toDictionary().getUseCMap().toStream();
                    }
                }

                // Null here covers an encoding that is neither a name, nor a stream, nor a
                // dictionary with a usable UseCMap.
                if (table == null) {
                    return null;
                } else {
                    DataStream data = table.getDecodedStream();

                    CMap2 result;
                    try {
                        result = CMapParser.parse(cmapKind, data.getContent());
                    } finally {
                        // Disposing in finally releases the decoded stream even when parsing
                        // throws.
                        if (data != null) {
                            data.dispose();
                        }

                    }

                    return result;
                }
            }
        } else {
            return null;
        }
    }

    private static CMap2 lookupEncoding(String name, byte cmapKind) {
        // An unknown name yields an empty CMap of the requested kind instead of null, so only the
        // unresolved cases in findFontEncoding return null.
        return CMapParser.getInstance().contains(name) ? CMapParser.getInstance().load(name, cmapKind) : CMapParser.createEmpty(cmapKind);
    }
}
