/*
 * Static helpers for repairing a PDF font's glyph data. They resolve a glyph for a character
 * across TrueType, OpenType and Type1 font programs, build a new TrueType program from an existing
 * font's metrics, and embed a CidFont2 wrapped in a Type0Font into the frame's owner. They also
 * recompute glyph widths from the collected glyphs and provide a few encoding and name predicates.
 * A typical path is prepareCidFont, which sets the owner's graphics state, then
 * correctGlyphWidths, which calls embedCidFont and then writes each width from collectWidthGlyphs
 * into the new font's holder. State is shared through the Frame: its owner holds the font dict,
 * encoding and graphics state, and its resources hold the document, cache flag and processors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.descriptors.FontDescriptorFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.CidSystemInfo;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.GlyphInfo;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.GlyphMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontOptions;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontApi;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontUtils;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphName;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.RecordType;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.CacheKey;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.GlyphCollector;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WidthFixer {
    /**
     * Written to only when the post table of a font program fails to load in embedFontProgram.
     */
    private static final Logger logger = DebugLog.getLogger(WidthFixer.class.getName());

    /**
     * Treats null, glyph 0 and the .notdef name alike as "no glyph". mapGlyphCodes uses this test
     * to decide when to fall back from an id lookup to a code lookup.
     */
    public static boolean isMissingOrEmpty(GlyphId glyphId) {
        return glyphId == null || GlyphId.isSameGlyph(glyphId, LongObject.getZero()) || GlyphId.isSameGlyph(glyphId, GlyphName.getNotdef());
    }

    /**
     * Same test as isMissingOrEmpty, except that null is not rejected here and is handed straight
     * to GlyphId.isSameGlyph.
     */
    public static boolean isEmptyGlyph(GlyphId glyphId) {
        return GlyphId.isSameGlyph(glyphId, LongObject.getZero()) || GlyphId.isSameGlyph(glyphId, GlyphName.getNotdef());
    }

    /**
     * Resolves a character in this order. If the font program is a TrueType program that has a
     * cmap, its glyph source answers directly. Otherwise an embedded font with an encoding maps
     * the character to a code, and the descendant font maps that code to a glyph id. OpenType
     * programs go to lookupGlyphId. Every other case yields glyph 0, which isMissingOrEmpty counts
     * as missing.
     */
    public static GlyphId getGlyphId(Type0Font type0Font, char c) {
        int code;

        TrueTypeFontProgram trueTypeParserSource = TypeConverter.cast(type0Font.getIFont(), TrueTypeFontProgram.class);
        if (trueTypeParserSource != null) {
            if (trueTypeParserSource.getContext().getCmapTable() != null) {
                return trueTypeParserSource.getGlyphSource().getGlyphForChar(c);
            }

            if (type0Font.getFontEncoding() != null && type0Font.isEmbedded()) {
                // The encoding's char map turns the character into a character code, which is not
                // yet a glyph id.
                long lValue = type0Font.getFontEncoding().getCharMap().lookupCode(c);
                code = 0;
                // If the descendant font cannot be loaded, code stays 0 and the caller gets glyph
                // 0 rather than an exception.
                if (type0Font.getDescendantFont().ensureFontLoaded() != null) {
                    // Here the code is passed to lookupGid as a base-10 formatted value.
                    // getGlyphIdForFont passes the same code as an int instead.
                    code = type0Font.getDescendantFont().ensureFontLoaded().lookupGid(TypeConverter.formatLong(lValue, 10));
                }
                return new LongObject(code);
            } else {
                return new LongObject(0L);
            }
        } else if (TypeConverter.cast(type0Font.getIFont(), OpenTypeFont.class) != null) {
            return lookupGlyphId(type0Font, c);
        } else {
            return new LongObject(0L);
        }
    }

    /**
     * Follows the same order as getGlyphId, but the font program is taken from the fontDictionary
     * argument rather than from the Type0 font. The Type0 font still supplies the encoding and the
     * descendant font.
     */
    public static GlyphId getGlyphIdForFont(Type0Font type0Font, FontDictionary fontDictionary, char c) {
        int code;

        TrueTypeFontProgram trueTypeParserSource = TypeConverter.cast(fontDictionary, TrueTypeFontProgram.class);
        if (trueTypeParserSource != null) {
            if (trueTypeParserSource.getContext().getCmapTable() != null) {
                return trueTypeParserSource.getGlyphSource().getGlyphForChar(c);
            }

            if (type0Font.getFontEncoding() != null && type0Font.isEmbedded()) {
                long lValue = type0Font.getFontEncoding().getCharMap().lookupCode(c);
                code = 0;
                if (type0Font.getDescendantFont().ensureFontLoaded() != null) {
                    // The (int) cast keeps only the low 32 bits of the code. For example,
                    // 0x100000041 becomes 0x41, which is 65.
                    code = type0Font.getDescendantFont().ensureFontLoaded().lookupGid((int) lValue);
                }
                return new LongObject(code);
            } else {
                return new LongObject(0L);
            }
        } else {
            OpenTypeFont openTypeFont = TypeConverter.cast(fontDictionary, OpenTypeFont.class);
            if (openTypeFont != null) {
                // Only reached when fontDictionary is not a TrueType program. The OpenType path
                // also needs the Type0 font's encoding and CMap.
                return lookupGlyphIdWithFont(type0Font, openTypeFont, c);
            } else {
                return new LongObject(0L);
            }
        }
    }

    /**
     * Only a TrueType program with a cmap can resolve the character. Any other font object gives
     * glyph 0.
     */
    public static GlyphId getResourceGlyphId(FontResource fontResource, char c) {
        TrueTypeFontProgram trueTypeParserSource = TypeConverter.cast(fontResource.getFontObject(), TrueTypeFontProgram.class);
        if (trueTypeParserSource != null && trueTypeParserSource.getContext().getCmapTable() != null) {
            return trueTypeParserSource.getGlyphSource().getGlyphForChar(c);
        } else {
            return new LongObject(0L);
        }
    }

    /**
     * Same as getResourceGlyphId, but the program is read from fontDictionary.
     */
    public static GlyphId getResourceGlyphIdForFont(FontResource fontResource, FontDictionary fontDictionary, char c) {
        TrueTypeFontProgram trueTypeParserSource = TypeConverter.cast(fontDictionary, TrueTypeFontProgram.class);
        if (trueTypeParserSource != null && trueTypeParserSource.getContext().getCmapTable() != null) {
            return trueTypeParserSource.getGlyphSource().getGlyphForChar(c);
        } else {
            return new LongObject(0L);
        }
    }

    /**
     * Tests the bit with value 4 in the descriptor flags. For example, flags 32 give false and
     * flags 36 give true. A font with no descriptor counts as not having the flag.
     */
    public static boolean hasSymbolicFlag(FontObject fontObject) {
        if (fontObject.getDescriptor() == null) {
            return false;
        }
        return (fontObject.getDescriptor().getFlags() & 4) != 0;
    }

    /**
     * Only an OpenTypeFont2 program can resolve the character. Otherwise the .notdef name is
     * returned, which both emptiness tests treat as empty.
     */
    public static GlyphId getType1GlyphId(Type1Font type1Font, char c) {
        OpenTypeFont2 openTypeFont2 = TypeConverter.cast(type1Font.getFontObject(), OpenTypeFont2.class);
        if (openTypeFont2 != null) {
            return openTypeFont2.getGlyphSource().getGlyphForChar(c);
        }
        return GlyphName.getNotdef();
    }

    public static TrueTypeFontProgram createTrueTypeCopy(FontObject fontObject, FontDictionary fontDictionary) {
        // The direct cast to FontProgram requires fontDictionary to be a FontProgram, and the cast
        // of the result requires FontUtils to return a TrueTypeFontProgram for FontFormat.TTF.
        TrueTypeFontProgram trueTypeFont = (TrueTypeFontProgram) FontUtils.createFont(FontFormat.TTF, (FontProgram) fontDictionary, new FontOptions(true));
        trueTypeFont.getGlyphsLoader().setFamilyName(fontDictionary.getMetrics().getFamilyName());
        trueTypeFont.getGlyphsLoader().setStyleName(fontDictionary.getMetrics().getDescent());
        trueTypeFont.getGlyphsLoader().setAscent(fontDictionary.getMetrics().getAscent());
        trueTypeFont.getGlyphsLoader().setLineHeight(fontDictionary.getMetrics().getAscent());
        trueTypeFont.getGlyphsLoader().setDescent(fontDictionary.getMetrics().getDescent());
        FontUtils.setNumberEntry(trueTypeFont.getContext().getNameTable(), TypeConverter.formatDouble(fontDictionary.getMetrics().getAscent(), 14));
        FontUtils.setMetricEntry(trueTypeFont.getContext().getNameTable(), TypeConverter.formatDouble(MathHelper.normalize(fontDictionary.getMetrics().getDescent()), 14));
        // The name is set before the name records are written, so the three records below read
        // getFullName from the program after its new name is in place.
        FontUtils.setFontName((FontProgram) trueTypeFont, PdfFont.addSubsetPrefix(fontObject.getBaseFontName()));
        FontUtils.setNameRecord(trueTypeFont.getContext().getNameRecords(), RecordType.FontFamily, trueTypeFont.getFullName());
        FontUtils.setNameRecord(trueTypeFont.getContext().getNameRecords(), RecordType.UniqueFontId, trueTypeFont.getFullName());
        // The description comes from the original font object, while the metrics above come from
        // fontDictionary.
        FontUtils.setNameRecord(trueTypeFont.getContext().getNameRecords(), RecordType.Description, fontObject.getDescription());
        return trueTypeFont;
    }

    /**
     * Performs the same steps as createTrueTypeCopy, but both the source program and its metrics
     * come from fontObject.getIFont() instead of a separate dictionary.
     */
    public static TrueTypeFontProgram createTrueTypeFont(FontObject fontObject) {
        TrueTypeFontProgram trueTypeFont = (TrueTypeFontProgram) FontUtils.createFont(FontFormat.TTF, (FontProgram) fontObject.getIFont(), new FontOptions(true));
        trueTypeFont.getGlyphsLoader().setFamilyName(fontObject.getIFont().getMetrics().getFamilyName());
        trueTypeFont.getGlyphsLoader().setStyleName(fontObject.getIFont().getMetrics().getDescent());
        trueTypeFont.getGlyphsLoader().setAscent(fontObject.getIFont().getMetrics().getAscent());
        trueTypeFont.getGlyphsLoader().setLineHeight(fontObject.getIFont().getMetrics().getAscent());
        trueTypeFont.getGlyphsLoader().setDescent(fontObject.getIFont().getMetrics().getDescent());
        FontUtils.setNumberEntry(trueTypeFont.getContext().getNameTable(), TypeConverter.formatDouble(fontObject.getIFont().getMetrics().getAscent(), 14));
        FontUtils.setMetricEntry(trueTypeFont.getContext().getNameTable(), TypeConverter.formatDouble(MathHelper.normalize(fontObject.getIFont().getMetrics().getDescent()), 14));
        FontUtils.setFontName((FontProgram) trueTypeFont, PdfFont.addSubsetPrefix(fontObject.getBaseFontName()));
        FontUtils.setNameRecord(trueTypeFont.getContext().getNameRecords(), RecordType.FontFamily, trueTypeFont.getFullName());
        FontUtils.setNameRecord(trueTypeFont.getContext().getNameRecords(), RecordType.UniqueFontId, trueTypeFont.getFullName());
        FontUtils.setNameRecord(trueTypeFont.getContext().getNameRecords(), RecordType.Description, fontObject.getDescription());
        return trueTypeFont;
    }

    public static void embedFontProgram(Frame frame, TrueTypeFontProgram trueTypeFontProgram) {
        CidFont2 cidFont2Source;
        // The owner's first code is used as the page index whose resources receive the font. An
        // empty codes array throws ArrayIndexOutOfBoundsException before any other step runs.
        ResourceDictionary resourceDictionary = InternalHelper.toResourceDictionary(frame.getResources().getDocument().getPages().get_Item(frame.getOwner().getCodes()[0].intValue()).getResources());
        try {
            // A failed post table load is logged and reported, but embedding still goes on with
            // the program as it is.
            trueTypeFontProgram.getContext().getPostTable().load();
        } catch (RuntimeException runtimeException) {
            logger.log(Level.INFO, "Exception occur", runtimeException);
            DoubleComparer.reportError(runtimeException);
        }

        try {
            // If CidFont2 creation fails, an error under clause 6.3.5 is reported and the method
            // returns. The owner's font dict is left untouched.
            cidFont2Source = new CidFont2(resourceDictionary, trueTypeFontProgram);
        } catch (RuntimeException e) {
            frame.getReporter().report("Error", "6.3.5", frame.getOwner().getContext().getObjectId(), frame.getIndex(), StringHelper.format("Creation of new font, based on original \"{0}\" failed", new Object[]{frame.getOwner().getContext().getBaseFontName()}), true);
            return;
        }

        Type0Font type0Font = new Type0Font(cidFont2Source);
        // Document info gets the new font's id only when it has none, so existing info is never
        // overwritten.
        if (!frame.getResources().getDocument().getEngineDoc().getRoot().getXref().getTrailer().getInfo().hasInfo()) {
            frame.getResources().getDocument().getEngineDoc().getRoot().getXref().getTrailer().getInfo().setInfo(cidFont2Source.getIFont().getFontId());
        }
        type0Font.disableLicenseChecks();

        try {
            // After the writer embeds the program, the embedded flag is updated and the font is
            // reloaded. A failure in any of these three steps is reported and stops before the
            // owner is changed.
            PdfObjectFactory.createWriter(frame.getResources().getCacheHost()).embed(type0Font, trueTypeFontProgram);
            cidFont2Source.updateEmbeddedFlag();
            cidFont2Source.reloadFont();
        } catch (RuntimeException runtimeException2) {
            frame.getReporter().report("Error", "6.3.5", frame.getOwner().getContext().getObjectId(), frame.getIndex(), StringHelper.format("Creation of new font, based on original \"{0}\" failed", new Object[]{frame.getOwner().getContext().getBaseFontName()}), true);
            return;
        }

        // Reached only after both creation and embedding succeed, so the owner never holds a
        // half-built font.
        frame.getOwner().setFontDict(type0Font);
    }

    /**
     * Returns its results through the single-element arrays type0FontArr and cidFont2Arr. Errors
     * are thrown as FontCreationException rather than reported, so the caller decides how to
     * report them.
     */
    public static void embedCidFont(Frame frame, FontDictionary fontDictionary, Type0Font[] type0FontArr, CidFont2[] cidFont2Arr) {
        // Cleared first, so a caller that catches a creation failure finds null rather than a
        // value from an earlier call.
        type0FontArr[0] = null;
        ResourceDictionary resourceDictionary = InternalHelper.toResourceDictionary(frame.getResources().getDocument().getPages().get_Item(frame.getOwner().getCodes()[0].intValue()).getResources());
        FontObject context = frame.getOwner().getContext();
        try {
            cidFont2Arr[0] = new CidFont2(resourceDictionary, fontDictionary);
        } catch (RuntimeException runtimeException) {
            throw new FontCreationException("Error create CIDFont", runtimeException);
        }

        type0FontArr[0] = new Type0Font(cidFont2Arr[0]);
        // Embedding runs only when the original font was embedded. An unembedded original still
        // gets the new Type0 wrapper installed, but without a font program.
        if (context.isEmbedded()) {
            if (!frame.getResources().getDocument().getEngineDoc().getRoot().getXref().getTrailer().getInfo().hasInfo()) {
                frame.getResources().getDocument().getEngineDoc().getRoot().getXref().getTrailer().getInfo().setInfo(cidFont2Arr[0].getIFont().getFontId());
            }
            type0FontArr[0].disableLicenseChecks();

            try {
                PdfObjectFactory.createWriter(frame.getResources().getCacheHost()).embed(type0FontArr[0], fontDictionary);
                cidFont2Arr[0].updateEmbeddedFlag();
                cidFont2Arr[0].reloadFont();
            } catch (RuntimeException runtimeException2) {
                throw new FontCreationException("Error with font embedding", runtimeException2);
            }
        }
        frame.getOwner().setFontDict(type0FontArr[0]);
    }

    /**
     * Builds the new CidFont2 through embedCidFont. Any failure there, wrapped or not, is reported
     * under the given clause with the same message, and no widths are touched. On success, each
     * collected glyph's width is written into the new font's holder.
     */
    public static void correctGlyphWidths(Frame frame, BaseFont baseFont, FontDictionary fontDictionary, String clause) {
        CidFont2 cidFont2;
        Type0Font type0Font = null;
        try {
            Type0Font[] type0FontArr = {null};
            CidFont2[] cidFont2Arr = {null};
            embedCidFont(frame, fontDictionary, type0FontArr, cidFont2Arr);
            type0Font = type0FontArr[0];
            cidFont2 = cidFont2Arr[0];
        } catch (FontCreationException e) {
            frame.getReporter().report("Error", clause, baseFont.getObjectId(), frame.getIndex(), StringHelper.format("Unable to correct glyph widths for font \"{0}\"", new Object[]{baseFont.getBaseFontName()}), true);
            return;
        } catch (RuntimeException unused) {
            frame.getReporter().report("Error", clause, baseFont.getObjectId(), frame.getIndex(), StringHelper.format("Unable to correct glyph widths for font \"{0}\"", new Object[]{baseFont.getBaseFontName()}), true);
            return;
        }
        // collectWidthGlyphs reads the graphics state that prepareCidFont set on the owner, so
        // that call must come first.
        for (GlyphInfo glyphInfo : collectWidthGlyphs(frame.getOwner())) {
            cidFont2.getFontHolder().updateGlyphWidth(glyphInfo.getKind(), glyphInfo.getScale());
        }
    }

    /**
     * Builds one GlyphInfo for each collected glyph that resolves to a nonzero numeric glyph id
     * and has a known width. Glyph ids found here are stored back on the cache keys, so later
     * passes skip the lookup.
     */
    public static List<GlyphInfo> collectWidthGlyphs(GlyphCollector glyphCollector) {
        FontDictionary graphicsState = glyphCollector.getGraphicsState();
        List arrayList = new ArrayList<>();
        for (CacheKey cacheKey : glyphCollector.getGlyphs()) {
            if (cacheKey.getTag() == null) {
                // The primary id is narrowed through int to a char, which keeps its low 16 bits.
                // For example, 0x10041 is looked up as 'A'.
                GlyphId cast = TypeConverter.cast(graphicsState.getCharMapping().getGlyphForChar((char) (int) cacheKey.getPrimaryId()), LongObject.class);
                // A glyph that is not a LongObject, or that is glyph 0, is skipped. Its tag stays
                // null, so it is retried on the next call.
                if (cast == null || GlyphId.isSameGlyph(cast, LongObject.getZero())) {
                    continue;
                }
                // The tag is cached on the key. The LongObject cast further down requires any tag
                // already present to be a LongObject as well.
                cacheKey.setTag(cast);
            }
            double width = GlyphMetrics2.getGlyphWidth(graphicsState, cacheKey.getTag());
            // -1 marks a glyph without a known width
            if (!DoubleComparer.isNear(width, -1.0d, 0.1d)) {
                double scaledWidth = GlyphMetrics2.toGlyphSpace(width, graphicsState);
                arrayList.add(new GlyphInfo((int) cacheKey.getPrimaryId(), scaledWidth, cacheKey.getTag(), (int) ((LongObject) cacheKey.getTag()).getValue()));
            }
        }
        return arrayList;
    }

    /**
     * Maps the character to a code through the encoding, then maps the code to a glyph index
     * through the CMap. Either step yielding 0 gives glyph 0. The caller has already checked that
     * the program is an OpenTypeFont, so the cast below does not return null here.
     */
    private static GlyphId lookupGlyphId(Type0Font type0Font, char c) {
        long lValue = type0Font.getFontEncoding().getCharMap().lookupCode(c);
        if (TypeConverter.toLong(lValue, 10) == 0) {
            return new LongObject(0L);
        }
        int toGlyphIndex = type0Font.getCMap().getCharMap().toGlyphIndex(lValue);
        if (toGlyphIndex == 0) {
            return new LongObject(0L);
        }
        OpenTypeFont cast = TypeConverter.cast(type0Font.getIFont(), OpenTypeFont.class);
        if (cast.hasValidCmap()) {
            // With a valid cmap, the glyph index is treated as a character and resolved again. The
            // (char) cast keeps its low 16 bits.
            return cast.getGlyphSource().getGlyphForChar((char) toGlyphIndex);
        }
        // Without a valid cmap, the CMap's glyph index is used as the glyph id.
        return new LongObject(toGlyphIndex);
    }

    /**
     * Same steps as lookupGlyphId, but uses the OpenTypeFont passed in rather than the Type0
     * font's own program.
     */
    private static GlyphId lookupGlyphIdWithFont(Type0Font type0Font, OpenTypeFont openTypeFont, char c) {
        long lValue = type0Font.getFontEncoding().getCharMap().lookupCode(c);
        // only the low 32 bits of the code are significant
        if ((lValue & 0xffffffffL) == 0L) {
            return new LongObject(0L);
        }
        int toGlyphIndex = type0Font.getCMap().getCharMap().toGlyphIndex(lValue);
        if (toGlyphIndex == 0) {
            return new LongObject(0L);
        }
        if (openTypeFont.hasValidCmap()) {
            return openTypeFont.getGlyphSource().getGlyphForChar((char) toGlyphIndex);
        }
        return new LongObject(toGlyphIndex);
    }

    /**
     * Returns the object itself if it is a Type0Font. If it is a CidFont2, its resource source is
     * returned, cast to Type0Font. Any other object gives null.
     */
    public static Type0Font getDescendantFontOf(FontObject fontObject) {
        Type0Font cast = TypeConverter.cast(fontObject, Type0Font.class);
        if (cast == null && TypeConverter.isInstance(fontObject, CidFont2.class)) {
            cast = (Type0Font) ((CidFont2) fontObject).getResourceSource();
        }
        return cast;
    }

    /**
     * True only for a name-valued encoding equal to one of the three names. A missing encoding or
     * a non-name encoding gives false.
     */
    public static boolean isStandardEncoding(BaseFont baseFont) {
        if (baseFont.getEncoding() != null && baseFont.getEncoding().isName()) {
            return StringHelper.equalsValue(baseFont.getEncoding().toString(), "WinAnsiEncoding") || StringHelper.equalsValue(baseFont.getEncoding().toString(), "MacRomanEncoding") || StringHelper.equalsValue(baseFont.getEncoding().toString(), "MacExpertEncoding");
        }
        return false;
    }

    /**
     * True only when the registry is "Adobe" and the ordering is one of four values. Any missing
     * system info, registry or ordering gives false. The descendant font must be present.
     */
    public static boolean isAdobeCjkFont(Type0Font type0Font) {
        CidSystemInfo cidSystemInfo = type0Font.getDescendantFont().getCidSystemInfo();
        if (cidSystemInfo == null || cidSystemInfo.getRegistry() == null || cidSystemInfo.getOrdering() == null || !StringHelper.equalsValue(cidSystemInfo.getRegistry().getValue(), "Adobe")) {
            return false;
        }
        String ordering = cidSystemInfo.getOrdering().getValue();
        return StringHelper.equalsValue(ordering, "GB1") || StringHelper.equalsValue(ordering, "CNS1") || StringHelper.equalsValue(ordering, "Japan1") || StringHelper.equalsValue(ordering, "Korea1");
    }

    /**
     * Compares the name object's value. A null on either side gives false, so two nulls are not
     * treated as equal.
     */
    public static boolean nameEquals(NameObject nameObject, String str) {
        if (nameObject == null || str == null) {
            return false;
        }
        return StringHelper.equalsValue(nameObject.getValue(), str);
    }

    /**
     * Same null rule as nameEquals, but compares getName instead of getValue.
     */
    public static boolean nameMatches(NameObject nameObject, String str) {
        if (nameObject == null || str == null) {
            return false;
        }
        return StringHelper.equalsValue(nameObject.getName(), str);
    }

    /**
     * True only for a FontResource whose definition type is neither TTF nor OTF. In that case
     * fontDefinition must not be null.
     */
    public static boolean isCidNonTrueType(FontObject fontObject, FontDefinition fontDefinition) {
        if (TypeConverter.isInstance(fontObject, FontResource.class)) {
            return (fontDefinition.getFontType() == FontFormat.TTF || fontDefinition.getFontType() == FontFormat.OTF) ? false : true;
        }
        return false;
    }

    /**
     * Enables the cache flag and activates the owner's font options before the base font is
     * processed.
     */
    public static void prepareSimpleFont(BaseFont baseFont, FontDictionary fontDictionary, Frame frame) {
        // The CMap table is built before processing, but it is installed as the owner's encoding
        // only afterwards. getOrCreateEncoding is evaluated before setEncoding, so processing
        // receives the owner's earlier encoding.
        CMapTable createCMapTable = frame.getResources().getCMapFactory().createCMapTable((FontObject) baseFont, fontDictionary);
        if (!frame.getResources().getCacheFlag().isEnabled()) {
            frame.getResources().getCacheFlag().setEnabled(true);
        }
        frame.getOwner().getFontOptions().setActive(true);
        frame.getResources().getFontProcessor().processBaseFont(baseFont, fontDictionary, frame.getOwner().getOrCreateEncoding(), frame.getOwner());
        frame.getOwner().setEncoding(createCMapTable);
    }

    /**
     * Follows the same order as prepareSimpleFont. It also stores fontDictionary as the owner's
     * graphics state, which collectWidthGlyphs later reads for char mapping and widths.
     */
    public static void prepareCidFont(CidFont2 cidFont2, FontDictionary fontDictionary, Frame frame) {
        CMapTable createCMapTable = frame.getResources().getCMapFactory().createCMapTable((FontObject) cidFont2, fontDictionary);
        if (!frame.getResources().getCacheFlag().isEnabled()) {
            frame.getResources().getCacheFlag().setEnabled(true);
        }
        frame.getOwner().getFontOptions().setActive(true);
        frame.getResources().getFontProcessor().processCidFont(cidFont2, fontDictionary, frame.getOwner().getOrCreateEncoding(), frame.getOwner());
        frame.getOwner().setEncoding(createCMapTable);
        frame.getOwner().setGraphicsState(fontDictionary);
    }

    /**
     * Returns null unless the resource's program is a TrueType program with a context, a head
     * table, a post table, an OS/2 table and name records. Only then is the descriptor factory
     * called.
     */
    public static FontDescriptor createDescriptor(FontResource fontResource, boolean flag) {
        TrueTypeFontProgram trueTypeParserSource = TypeConverter.cast(fontResource.getFontObject(), TrueTypeFontProgram.class);
        if (trueTypeParserSource == null) {
            return null;
        }
        if (trueTypeParserSource.getContext() == null) {
            return null;
        }
        if (trueTypeParserSource.getContext().getHeadTable() == null) {
            return null;
        }
        if (trueTypeParserSource.getContext().getPostTable() == null) {
            return null;
        }
        if (trueTypeParserSource.getContext().getOs2Table() == null) {
            return null;
        }
        if (trueTypeParserSource.getContext().getNameRecords() == null) {
            return null;
        }
        return FontDescriptorFactory.createDescriptor(trueTypeParserSource, fontResource, flag);
    }

    /**
     * Applies the same null checks as the overload above to the program in fontDictionary, then
     * builds the descriptor for fontObject.
     */
    public static FontDescriptor createDescriptor(FontObject fontObject, FontDictionary fontDictionary, boolean flag) {
        TrueTypeFontProgram trueTypeParserSource = TypeConverter.cast(fontDictionary, TrueTypeFontProgram.class);
        if (trueTypeParserSource == null) {
            return null;
        }
        if (trueTypeParserSource.getContext() == null) {
            return null;
        }
        if (trueTypeParserSource.getContext().getHeadTable() == null) {
            return null;
        }
        if (trueTypeParserSource.getContext().getPostTable() == null) {
            return null;
        }
        if (trueTypeParserSource.getContext().getOs2Table() == null) {
            return null;
        }
        if (trueTypeParserSource.getContext().getNameRecords() == null) {
            return null;
        }
        return FontDescriptorFactory.createDescriptor(trueTypeParserSource, fontObject, flag);
    }

    /**
     * Registers glyph-to-code mappings in the new TrueType program for each key whose primary id
     * is not yet in glyphsByCode and whose code is not zero. glyphsByCode is only read here, never
     * updated.
     */
    public static void mapGlyphCodes(FontDictionary fontDictionary, TrueTypeFontProgram trueTypeFontProgram, CacheKey[] cacheKeys, Dictionary2<Long, CacheKey> glyphsByCode) {
        for (CacheKey cacheKey : cacheKeys) {
            if (!glyphsByCode.containsKey(cacheKey.getPrimaryId()) && cacheKey.getCode() != '\0') {
                if (cacheKey.getTag() == null) {
                    GlyphId glyphForId = fontDictionary.getCharMapping().getGlyphForId(cacheKey.getPrimaryId());
                    // If the id lookup yields null, 0 or .notdef, the lookup falls back to the
                    // character code. The fallback result is stored even if it is empty too.
                    if (isMissingOrEmpty(glyphForId)) {
                        glyphForId = fontDictionary.getCharMapping().getGlyphByCode(cacheKey.getCode());
                    }
                    cacheKey.setTag(glyphForId);
                }

                // Keys whose tag has no element in the glyph table are skipped, but the tag
                // resolved above stays cached on the key.
                GraphicsElement element = fontDictionary.getGlyphTable().getElement(cacheKey.getTag());
                if (element != null) {
                    int glyphIndex = FontApi.getGlyphIndex(trueTypeFontProgram, element);
                    // Only the low 16 bits of the glyph index are used. For example, index 70000
                    // (0x11170) maps as 4464 (0x1170).
                    trueTypeFontProgram.getGlyphSource().mapGlyph(glyphIndex & 0xffff, cacheKey.getCode());
                }
            }
        }
    }
}
