/*
 * Measures a character in the first font that can draw it, for a CSS font descriptor. The path
 * runs from measure through each requested family, then to findFallbackFont, and finally to the
 * finder's default face. Fonts come from faceLookup, which loadFontFaces fills from the document's
 * font-face rules, or else from the shared FontFinder. getFontFace narrows each family's faces by
 * stretch, then style, then weight, and caches each non-null pick in fontCache. Because cache hits
 * return early, loadFontFaces has to run before measuring if those faces should count for keys not
 * yet cached.
 */
package com.belvovio.signature.internal.pdf.fontfallback;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IDocumentStyle;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CSSValueConverterBase;
import com.belvovio.signature.internal.c.a.pd.internal.fontface.FontEntry;
import com.belvovio.signature.internal.c.a.pd.internal.fontface.FontFaceRegistry;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.fonts6.FontDescriptorBase;
import com.belvovio.signature.internal.c.a.pd.internal.fonts6.FontStretch;
import com.belvovio.signature.internal.c.a.pd.internal.fonts6.FontWeight;
import com.belvovio.signature.internal.c.a.pd.internal.services.BorderService;
import com.belvovio.signature.internal.c.a.pd.internal.pool.FontNames;
import com.belvovio.signature.internal.c.a.pd.internal.pool.HashCodes;
import com.belvovio.signature.internal.c.a.pd.internal.cff.FontFinder;
import com.belvovio.signature.internal.c.a.pd.internal.cff.NameTable2;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.unicode.GlyphClassTable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BooleanHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IEquatable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;

import java.util.Iterator;

/**
 * Resolves to a font that will provide a glyph for a given character
 */
public class FontFallbackResolver implements BorderService {
    /**
     * Lookup of lower-cased family names by position. Indices 0 and 1 are matched in
     * mapGenericFamily and indices 2 to 6 in resolveGenericFamily, so reordering the entries
     * changes both switches.
     */
    private static final ElementTagIndex GENERIC_FAMILIES = new ElementTagIndex("helvetica", "courier",
            "serif", "sans-serif", "cursive", "fantasy", "monospace");
    /**
     * Passed to every tryGetFont call and used once at construction to build defaultStyle.
     */
    private final HtmlBrowsingContext context;
    /**
     * Holds only non-null results of getFontFace, keyed by family, the descriptor's stretch,
     * style, weight and two flags, and the embedded-first flag. A lookup that finds no face is
     * redone on every call.
     */
    private final Dictionary2<FontCacheKey, FontEntry> fontCache;
    /**
     * Filled by loadFontFaces. getFontFace checks it before the FontFinder.
     */
    private final FontFaceRegistry faceLookup;
    /**
     * Descriptor built from the context's initial font values. measure retries with it when the
     * requested style and weight match it or their flags allow it.
     */
    private final FontDescriptorBase defaultStyle;

    /**
     * The default descriptor is resolved here once. Later changes to the context's storage do not
     * reach it.
     */
    public FontFallbackResolver(HtmlBrowsingContext context) {
        this.context = context;
        this.fontCache = new Dictionary2<FontCacheKey, FontEntry>();
        this.faceLookup = new FontFaceRegistry();
        this.defaultStyle = FontStyleFactory.fromContext(context);
    }

    /**
     * Registers font-face rules from the style sheet. They are seen only by getFontFace calls
     * whose key is not already cached.
     */
    @Override
    public void loadFontFaces(IDocumentStyle style) {
        faceLookup.loadFontFaces(style, context);
    }

    /**
     * Measures a space, which gives metrics for the font as a whole rather than for one glyph.
     */
    @Override
    public TextMetrics measure(FontDescriptorBase style) {
        return measure(style, ' ');
    }

    /**
     * Tries every family in declared order and returns on the first success. Each family is tried
     * first with the requested descriptor and then, when allowed, with defaultStyle. Failing that,
     * findFallbackFont gets the resolved names. The last step asks the finder's default face and
     * returns whatever it leaves, which may be null.
     */
    @Override
    public TextMetrics measure(FontDescriptorBase style, char c) {
        // Stores the resolved names, with generic keywords already mapped to concrete families, so
        // the fallback search works on real names.
        String[] familyNames = new String[style.families.getLength()];
        TextMetrics result = null;

        for (int i = 0; i < style.families.getLength(); i++) {
            CSSPrimitiveValue primitiveValue = (CSSPrimitiveValue) style.families.get_Item(i);
            int requestedFontIndex = 0;

            // One-element array used as an out parameter. resolveGenericFamily sets it only for
            // generic keywords.
            boolean[] fromGeneric = new boolean[1];
            familyNames[i] = resolveGenericFamily(primitiveValue, fromGeneric);
            // Generic families skip the embedded-first lookup, so font-face rules cannot override
            // a mapped generic name.
            boolean allowEmbedded = !fromGeneric[0];

            FontEntry fontFace = getFontFace(style, familyNames[i], allowEmbedded);
            TextMetrics[] metrics = new TextMetrics[1];
            // Seeded with the current result, so whatever tryGetFont leaves in the slot becomes
            // the new result even when it reports failure.
            metrics[0] = result;
            if (fontFace != null && fontFace.tryGetFont(c, style, context, metrics)) {
                result = metrics[0];

                return result;
            } else {
                result = metrics[0];
            }

            // The retry runs only if the style equals the default's or hasKeywordValue is set, and
            // the weight equals the default's or hasOtherValue is set. The face is picked with
            // defaultStyle, but the glyph is still measured with the requested descriptor.
            if ((CSSValue.op_Equality(style.style, defaultStyle.style) || style.hasKeywordValue)
                    && (style.weight == defaultStyle.weight || style.hasOtherValue)) {
                FontEntry defaultFontFace = getFontFace(defaultStyle, familyNames[i], allowEmbedded);
                TextMetrics[] defaultMetrics = new TextMetrics[1];
                defaultMetrics[0] = result;
                if (defaultFontFace != null && defaultFontFace.tryGetFont(c, style, context, defaultMetrics)) {
                    result = defaultMetrics[0];

                    return result;
                } else {
                    result = defaultMetrics[0];
                }
            }
        }

        // Reached only when no requested family, in either descriptor, could draw the character.
        TextMetrics fallbackForChar = findFallbackFont(style, c, familyNames);
        if (fallbackForChar != null) {

            return fallbackForChar;
        }

        // Last resort. The boolean result is ignored and the slot starts null, so the method
        // returns null if this face also fails to fill it.
        FontEntry defaultFace = FontFinder.getInstance().getDefaultFace();
        TextMetrics[] fallbackMetrics = new TextMetrics[1];
        fallbackMetrics[0] = fallbackForChar;
        defaultFace.tryGetFont(c, style, context, fallbackMetrics);

        return fallbackMetrics[0];
    }

    /**
     * Holds nothing that needs release. The cache and registry live as long as the resolver.
     */
    @Override
    public void dispose() {
    }

    /**
     * Runs the fallback stages in order and returns the first metrics found. Bitmap stages, used
     * only when the character has a Unicode subrange, try the named families, their UI-font
     * mappings, two fixed families and then every installed face. Name stages follow: a
     * script-based family, then mapped generic names, then a fixed serif family, and finally a
     * fixed sans family whose output is returned even if it fails.
     */
    private TextMetrics findFallbackFont(FontDescriptorBase style, char c, String[] familyNames) {
        TextMetrics result = null;

        //search for fonts that can render the char
        Byte unicodeSubRange = GlyphClassTable.getUnicodeSubRange(c);
        // A null subrange means the character has no entry in the table, so all bitmap stages are
        // skipped and only name-based fallbacks run.
        if (unicodeSubRange != null) {
            //select the 32-bit range word and the bit inside it
            int unicodeRange = 0;
            // Picks which 32-bit word of the font's range bitmap holds the subrange. For example,
            // subrange 70 gives word 2, and anything from 96 up gives word 3.
            if (TypeConverter.castToInt32(unicodeSubRange.byteValue(), 6) >= 32
                    && TypeConverter.castToInt32(unicodeSubRange.byteValue(), 6) < 64) {
                unicodeRange = 1;
            }
            if (TypeConverter.castToInt32(unicodeSubRange.byteValue(), 6) >= 64
                    && TypeConverter.castToInt32(unicodeSubRange.byteValue(), 6) < 96) {
                unicodeRange = 2;
            }
            if (TypeConverter.castToInt32(unicodeSubRange.byteValue(), 6) >= 96) {
                unicodeRange = 3;
            }

            // Bit position inside the chosen word. Subrange 70 in word 2 gives 70 - 64 = 6.
            byte subRangeIndex = TypeConverter
                    .castToByte(Integer.valueOf(TypeConverter.castToInt32(Byte.valueOf(unicodeSubRange.byteValue()), 6)
                            - (32 * unicodeRange)), 9);

            // Looks the resolved names up directly in the finder, without the width, style and
            // weight filtering of getFontFace. Only faces whose range bitmap covers the subrange
            // are tried.
            for (String familyName : familyNames) {
                result = tryFontFace(FontFinder.getInstance().findFontFace(familyName), style, c,
                        unicodeRange, subRangeIndex);

                if (result != null) {

                    return result;
                }
            }

            //Cannot find a suitable match. Try mapping the system font to some common names
            for (String familyName : familyNames) {
                // Some family names map to a system UI font name. Names with no mapping give null
                // or empty and are skipped.
                String fontOnSystem = FontNames.getUiFontName(familyName);
                if (!StringHelper.isNullOrEmpty(fontOnSystem)) {
                    result = tryFontFace(FontFinder.getInstance().findFontFace(fontOnSystem), style, c,
                            unicodeRange, subRangeIndex);
                    if (result != null) {

                        return result;
                    }
                }
            }

            //Look for a serif font
            result = tryFontFace(FontFinder.getInstance().findFontFace("Times New Roman"), style, c,
                    unicodeRange, subRangeIndex);
            if (result != null) {

                return result;
            }

            // A symbol family is probed after the serif one, since symbol subranges are often
            // missing from text faces.
            result = tryFontFace(FontFinder.getInstance().findFontFace("Segoe UI Symbol"), style, c,
                    unicodeRange, subRangeIndex);
            if (result != null) {

                return result;
            }

            //Try all installed font faces
            Iterator allFaces = FontFinder.getInstance().getAllFontFaces().iterator();
            // Scans every installed face in finder order and takes the first whose bitmap covers
            // the subrange and whose name resolves to a face that draws the character.
            try {
                while (allFaces.hasNext()) {
                    result = tryFontFace((NameTable2) allFaces.next(), style, c, unicodeRange, subRangeIndex);
                    if (result != null) {

                        return result;
                    }
                }
            } finally {
                // The iterator is disposed only when it implements Disposable. The same guard
                // closes every other loop in this class.
                if (TypeConverter.isInstanceOf(allFaces, Disposable.class)) {
                    ((Disposable) allFaces).dispose();
                }
            }
        }

        //map the char's script to a font
        String fallbackFamily = fallbackFontForChar(c);
        // A null family means the character matched no script range. Stages that reach this point
        // have result still null, so the slot starts empty.
        if (fallbackFamily != null) {
            FontEntry fontFace = getFontFace(style, fallbackFamily, false);
            TextMetrics[] metrics = new TextMetrics[1];
            metrics[0] = result;
            if (fontFace != null && fontFace.tryGetFont(c, style, context, metrics)) {
                result = metrics[0];

                return result;
            } else {
                result = metrics[0];
            }
        }

        // Only names that mapGenericFamily recognises, the two index-0 and index-1 entries, give a
        // family here. Other names are passed over.
        for (String familyName : familyNames) {
            fallbackFamily = mapGenericFamily(familyName);
            if (fallbackFamily != null) {
                FontEntry fontFace = getFontFace(style, fallbackFamily, false);
                TextMetrics[] metrics = new TextMetrics[1];
                metrics[0] = result;
                if (fontFace != null && fontFace.tryGetFont(c, style, context, metrics)) {
                    result = metrics[0];

                    return result;
                } else {
                    result = metrics[0];
                }
            }
        }

        //next, check if serif will cut it
        FontEntry fontFace = getFontFace(style, "Times New Roman", false);
        // The same slot is reused by the next stage, so a value left by a failed call here is
        // passed along as the seed.
        TextMetrics[] metrics = new TextMetrics[1];
        metrics[0] = result;
        if (fontFace != null && fontFace.tryGetFont(c, style, context, metrics)) {
            result = metrics[0];

            return result;
        } else {
            result = metrics[0];
        }

        //Next, give up. Maybe Arial has it?
        fontFace = getFontFace(style, "Arial", false);
        // The last stage returns its slot whether or not tryGetFont succeeds. Null is returned
        // only when this family cannot be resolved at all.
        if (fontFace != null) {
            metrics[0] = result;
            fontFace.tryGetFont(c, style, context, metrics);

            return metrics[0];
        }

        return null;
    }

    /**
     * Returns metrics only if the face has a range word at unicodeRange, has a secondary name
     * under key 0, sets the bit for subRangeIndex, and the named family resolves and draws the
     * character. In every other case it returns null.
     */
    private TextMetrics tryFontFace(NameTable2 fontDetail, FontDescriptorBase style, char c,
                                    int unicodeRange, byte subRangeIndex) {
        // The ranges array needs at least unicodeRange + 1 entries. For word 3 that means four.
        if (fontDetail == null
                || fontDetail.getRanges() == null
                || fontDetail.getRanges().length < unicodeRange + 1
                || fontDetail.getSecondaryNames().size() == 0) {

            return null;
        }

        // The secondary name stored under key 0 is used as the family name passed to getFontFace.
        String[] familyName = new String[1];
        boolean failedToFind = !fontDetail.getSecondaryNames()
                .tryGetValue(Integer.valueOf(0), familyName);
        if (failedToFind) {

            return null;
        }

        // A zero word means no subrange in this block is covered, so the string test is skipped.
        long englishBitmap = fontDetail.getRanges()[unicodeRange];
        if (TypeConverter.castToInt64(Long.valueOf(englishBitmap), 10) == 0L) {

            return null;
        }

        // The word is written as an unsigned binary string, whose last character is bit 0.
        // Treating it as unsigned keeps a set top bit from giving a minus sign.
        String bitmapString = ValueConverter.toBaseString(
                TypeConverter.castToUInt64(Long.valueOf(englishBitmap), 10), 2);
        // Leading zeros are dropped from the string, so a missing position means the bit is zero.
        if (bitmapString.length() < TypeConverter.castToInt32(subRangeIndex, 6) + 1) {

            return null;
        }

        // Reads the bit from the right. For a word of 0b1010000, the string is "1010000", and
        // index 4 reads charAt(7 - 1 - 4) = charAt(2) = '1'.
        char bitValue = bitmapString.charAt(bitmapString.length() - 1
                - TypeConverter.castToInt32(Byte.valueOf(subRangeIndex), 6));
        if (bitValue != '1') {

            return null;
        }

        // The face is looked up with embedded faces off. The slot is not seeded, and a value left
        // on failure is discarded.
        FontEntry fontFace = getFontFace(style, familyName[0], false);
        TextMetrics[] metrics = new TextMetrics[1];
        boolean success = fontFace != null && fontFace.tryGetFont(c, style, context, metrics);
        TextMetrics result = metrics[0];
        if (success) {

            return result;
        }

        return null;
    }

    /**
     * Maps only the two index-0 and index-1 names to concrete families and returns null for every
     * other name.
     */
    private String mapGenericFamily(String familyName) {
        String name = StringHelper.toLower(familyName, CultureInfo2.getInvariantCulture());
        switch (GENERIC_FAMILIES.indexOf(name)) {
            case 0:
                return "Arial";
            case 1:
                return "Courier New";
        }
        return null;
    }

    /**
     * Picks one face for a family in three passes: nearest stretch, then the requested or a near
     * style, then the exact or nearest weight. The pick is cached under a key built from the
     * descriptor, the name and the flag. Null means the family is unknown or no face survived the
     * filters.
     */
    private FontEntry getFontFace(FontDescriptorBase style, String familyName, boolean searchEmbeddedFontsFirst) {
        FontCacheKey key = new FontCacheKey(style, familyName, searchEmbeddedFontsFirst);
        FontEntry result = null;
        FontEntry[] cached = new FontEntry[1];
        cached[0] = result;
        // A hit returns the stored face without consulting faceLookup or the finder again.
        if (fontCache.tryGetValue(key, cached)) {
            result = cached[0];

            return result;
        } else {
            result = cached[0];
        }

        // Registered font-face faces take the place of system faces of the same name, and the
        // finder is asked only when none are registered.
        GenericList2<FontEntry> fontFaces = faceLookup.getFonts(familyName);
        if (fontFaces == null) {
            fontFaces = FontFinder.getInstance().findFontsByName(familyName);
        }

        // With the flag off, the finder's faces are used even if the registry had some. So a
        // generic or fallback lookup never picks a registered face.
        GenericList2<FontEntry> mainFontFaces = searchEmbeddedFontsFirst
                ? fontFaces
                : FontFinder.getInstance().findFontsByName(familyName);
        if (mainFontFaces == null) {

            return null;
        }

        //filter all the matching ones based on width
        GenericList<FontEntry> matchingWidth = new GenericList<FontEntry>();
        // The value getSize returns is compared with the requested stretch, and only exact matches
        // are kept in this pass.
        Iterator faces = mainFontFaces.iterator();
        try {
            while (faces.hasNext()) {
                FontEntry fontFace = (FontEntry) faces.next();
                if (fontFace.getSize() == style.stretch) {
                    matchingWidth.addItem(fontFace);
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(faces, Disposable.class)) {
                ((Disposable) faces).dispose();
            }
        }

        // With no exact stretch, stretches below 6 look narrower first and the rest look wider
        // first. Each collector gathers the nearest value on its side, ties included.
        if (matchingWidth.size() == 0) {
            // For example, a request of 5 with faces at 3, 3, 4 and 7 collects only the face at 4.
            // With faces only at 7 and 8, the narrower pass finds none and the wider pass collects
            // the face at 7.
            if (style.stretch < 6) {
                if (collectNarrowerStretch(style.stretch, mainFontFaces, matchingWidth)) {
                } else if (collectWiderStretch(style.stretch, mainFontFaces, matchingWidth)) {
                } else {

                    return null;
                }
            } else {
                if (collectWiderStretch(style.stretch, mainFontFaces, matchingWidth)) {
                } else if (collectNarrowerStretch(style.stretch, mainFontFaces, matchingWidth)) {
                } else {

                    return null;
                }
            }
        }

        // filterByStyle only appends, and a failed call leaves the list empty, so the same list
        // can be reused for the next attempt.
        GenericList<FontEntry> matchingStyle = new GenericList<FontEntry>();
        // Normal falls back to italic and italic to normal. If neither is present, the width
        // matches are kept only when hasKeywordValue is set; otherwise the family fails.
        if (CSSValue.op_Equality(style.style, CSSKeywords.FontStyle.NORMAL)) {
            if (filterByStyle(style.style, matchingWidth, matchingStyle)) {
            } else if (filterByStyle(CSSKeywords.FontStyle.ITALIC, matchingWidth, matchingStyle)) {
            } else if (style.hasKeywordValue) {
                matchingStyle = matchingWidth;
            } else {

                return null;
            }
        } else if (CSSValue.op_Equality(style.style, CSSKeywords.FontStyle.ITALIC)) {
            if (filterByStyle(style.style, matchingWidth, matchingStyle)) {
            } else if (filterByStyle(CSSKeywords.FontStyle.NORMAL, matchingWidth, matchingStyle)) {
            } else if (style.hasKeywordValue) {
                matchingStyle = matchingWidth;
            } else {

                return null;
            }
        } else {
            // Any other style, such as oblique, tries itself and then italic. Failing both, it
            // keeps every width match regardless of hasKeywordValue.
            if (filterByStyle(style.style, matchingWidth, matchingStyle)) {
            } else if (filterByStyle(CSSKeywords.FontStyle.ITALIC, matchingWidth, matchingStyle)) {
            } else {
                matchingStyle = matchingWidth;
            }
        }

        // An exact weight match wins, and among equal weights the first in list order is taken.
        Iterator matchingWeight = matchingStyle.iterator();
        try {
            while (true) {
                if (!matchingWeight.hasNext()) {
                    break;
                }
                FontEntry face = (FontEntry) matchingWeight.next();
                if (face.getWeight() == style.weight) {
                    result = face;
                    break;
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(matchingWeight, Disposable.class)) {
                ((Disposable) matchingWeight).dispose();
            }
        }

        // Below 400, the nearest lighter weight is preferred and then the nearest heavier. Above
        // 500 the order is reversed.
        if (result == null) {
            if (style.weight < 400) {
                FontEntry lighterFace = findLighterWeight(style.weight, matchingStyle);
                if (lighterFace == null) {
                    lighterFace = findHeavierWeight(style.weight, matchingStyle);
                }
                result = lighterFace;
            } else if (style.weight > 500) {
                FontEntry heavierFace = findHeavierWeight(style.weight, matchingStyle);
                if (heavierFace == null) {
                    heavierFace = findLighterWeight(style.weight, matchingStyle);
                }
                result = heavierFace;
            } else {
                // A weight of 400 tries 500 next, and any other weight in 400 to 500 tries 400.
                // For example, 450 checks 400.
                int checkWeight = (style.weight == 400) ? 500 : 400;
                Iterator mediumFaces = matchingStyle.iterator();
                try {
                    while (true) {
                        if (!mediumFaces.hasNext()) {
                            break;
                        }
                        FontEntry face = (FontEntry) mediumFaces.next();
                        if (face.getWeight() == checkWeight) {
                            result = face;
                            break;
                        }
                    }
                } finally {
                    if (TypeConverter.isInstanceOf(mediumFaces, Disposable.class)) {
                        ((Disposable) mediumFaces).dispose();
                    }
                }

                // If that also fails, the nearest weight below 400 is taken, then the nearest
                // above 500. A request of 400 with faces at 300 and 700 picks 300.
                if (result == null) {
                    FontEntry secondLightest = findLighterWeight(400, matchingStyle);
                    if (secondLightest == null) {
                        secondLightest = findHeavierWeight(500, matchingStyle);
                    }
                    result = secondLightest;
                }
            }
        }

        // A null result is not cached, so the next call with this key repeats the whole search.
        if (result == null) {

            return null;
        }

        fontCache.addItem(key, result);

        return result;
    }

    /**
     * Appends to result every face whose style equals styleValue and reports whether result ends
     * non-empty. Because result is not cleared first, callers pass an empty list.
     */
    private boolean filterByStyle(CSSValue styleValue, GenericList<FontEntry> fontFaces,
                                  GenericList<FontEntry> result) {
        Iterator faces = fontFaces.iterator();
        try {
            while (faces.hasNext()) {
                FontEntry fontFace = (FontEntry) faces.next();
                if (CSSValue.op_Equality(fontFace.getStyle(), styleValue)) {
                    result.addItem(fontFace);
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(faces, Disposable.class)) {
                ((Disposable) faces).dispose();
            }
        }

        return result.size() != 0;
    }

    /**
     * Maps the five generic keywords, indices 2 to 6 of GENERIC_FAMILIES, to concrete families and
     * sets isGeneric[0]. Other names, and values of any other primitive type, come back as their
     * CSS text with the flag untouched.
     */
    private String resolveGenericFamily(CSSPrimitiveValue primitiveValue, boolean[] isGeneric) {
        // Only values of this one primitive type are matched against the keywords. Others always
        // keep their text.
        if (primitiveValue.getPrimitiveType() == 23) {
            switch (GENERIC_FAMILIES.indexOf(StringHelper.toLower(primitiveValue.getCSSText(),
                    CultureInfo2.getInvariantCulture()))) {
                case 2:
                    isGeneric[0] = true;

                    return "Times New Roman";
                case 3:
                    isGeneric[0] = true;

                    return "Arial";
                case 4:
                    isGeneric[0] = true;

                    return "Comic Sans MS";
                case 5:
                    isGeneric[0] = true;

                    return "Arial";
                case 6:
                    isGeneric[0] = true;

                    return "Courier New";
            }
        }

        return primitiveValue.getCSSText();
    }

    /**
     * Returns the heaviest face lighter than fontWeight. Ties keep the first face seen, and null
     * is returned when there is none.
     */
    private FontEntry findLighterWeight(int fontWeight, GenericList2<FontEntry> fontFaces) {
        // 100 is treated as the lightest weight, so there is nothing lighter to search for.
        if (fontWeight == 100) {

            return null;
        }

        // Starts at 0 so that any positive weight below fontWeight can replace it.
        int lighterType = 0;
        FontEntry result = null;
        Iterator faces = fontFaces.iterator();
        try {
            while (faces.hasNext()) {
                FontEntry fontFace = (FontEntry) faces.next();
                if (fontFace.getWeight() < fontWeight) {
                    if (fontFace.getWeight() > lighterType) {
                        lighterType = fontFace.getWeight();
                        result = fontFace;
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(faces, Disposable.class)) {
                ((Disposable) faces).dispose();
            }
        }

        return result;
    }

    /**
     * Returns the lightest face heavier than fontWeight. Ties keep the first face seen, and null
     * is returned when there is none.
     */
    private FontEntry findHeavierWeight(int fontWeight, GenericList2<FontEntry> fontFaces) {
        // 900 is treated as the heaviest weight, so the search is skipped.
        if (fontWeight == 900) {

            return null;
        }

        // Starts at 1000, so a face must be strictly lighter than 1000 to be picked.
        int heavierType = 1000;
        FontEntry result = null;
        Iterator faces = fontFaces.iterator();
        try {
            while (faces.hasNext()) {
                FontEntry fontFace = (FontEntry) faces.next();
                if (fontFace.getWeight() > fontWeight) {
                    if (fontFace.getWeight() < heavierType) {
                        heavierType = fontFace.getWeight();
                        result = fontFace;
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(faces, Disposable.class)) {
                ((Disposable) faces).dispose();
            }
        }

        return result;
    }

    /**
     * Adds to matchingWidth all faces at the smallest stretch above the requested one. It returns
     * whether any were found, and returns false at once for 9, the widest.
     */
    private boolean collectWiderStretch(int stretch, GenericList2<FontEntry> fontFaces,
                                        GenericList<FontEntry> matchingWidth) {
        if (stretch == 9) {

            return false;
        }

        // Starts at 9, so faces at 9 are added directly and the first narrower value clears them.
        // For example, a request of 5 with faces at 9, 7 and 7 ends with the two faces at 7.
        int shortestDistance = 9;
        Iterator faces = fontFaces.iterator();
        try {
            while (faces.hasNext()) {
                FontEntry fontFace = (FontEntry) faces.next();
                if (fontFace.getSize() > stretch) {
                    // Equal values are kept together and a closer one restarts the list, so only
                    // the nearest stretch survives.
                    if (fontFace.getSize() == shortestDistance) {
                        matchingWidth.addItem(fontFace);
                    } else if (fontFace.getSize() < shortestDistance) {
                        matchingWidth.clear();
                        shortestDistance = fontFace.getSize();
                        matchingWidth.addItem(fontFace);
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(faces, Disposable.class)) {
                ((Disposable) faces).dispose();
            }
        }

        return matchingWidth.size() != 0;
    }

    /**
     * Adds to matchingWidth all faces at the largest stretch below the requested one. It returns
     * whether any were found, and returns false at once for 1, the narrowest.
     */
    private boolean collectNarrowerStretch(int stretch, GenericList2<FontEntry> fontFaces,
                                           GenericList<FontEntry> matchingWidth) {
        // With nothing narrower than 1 there is nothing to collect.
        if (stretch == 1) {

            return false;
        }

        // Starts at 1, so faces at 1 are added directly and any wider value below the request
        // replaces them.
        int shortestDistance = 1;
        Iterator faces = fontFaces.iterator();
        try {
            while (faces.hasNext()) {
                FontEntry fontFace = (FontEntry) faces.next();
                if (fontFace.getSize() < stretch) {
                    if (fontFace.getSize() == shortestDistance) {
                        matchingWidth.addItem(fontFace);
                    } else if (fontFace.getSize() > shortestDistance) {
                        matchingWidth.clear();
                        shortestDistance = fontFace.getSize();
                        matchingWidth.addItem(fontFace);
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(faces, Disposable.class)) {
                ((Disposable) faces).dispose();
            }
        }

        return matchingWidth.size() != 0;
    }

    /**
     * Maps a character to a family name by fixed Unicode ranges and returns null when no range
     * matches. The checks run in order and several ranges overlap, so the first match wins and
     * reordering changes results.
     */
    private String fallbackFontForChar(char c) {
        String result = null;

        // The four characters here also fall inside the symbol range checked below, but this
        // switch returns first.
        switch (c) {
            case ('\u201C'): //Left double quote
            case ('\u201D'): //Right double quote
            case ('\u2026'): //horisontal ellipsis
            case ('\u2022'): //Bullet point
                result = "Times New Roman";

                return result;
        }
        if (c >= 0x4E00 && c <= 0x9FA5) { //中文
            result = "SimSun";

            return result;
        }
        // For example, 0x3042 matches this kana range before the wider range from 0x3041 to 0x33DD
        // is reached.
        if (c >= 0x3041 && c <= 0x30FF) { //日本
            result = "Yu Gothic";

            return result;
        }
        if ((c >= 0x4E00 && c <= 0x9FA5) || (c == 0xfe45 || c == 0xfe46)) { //にほんご
            result = "ms pgothic";

            return result;
        }
        if (c >= 0x3041 && c <= 0x33DD && c != 0x30FB) { //한국어
            result = "Gulim";

            return result;
        }
        if ((c >= 0x0530 && c <= 0x058F) || (c >= 0x10A0 && c <= 0x10FF)) { //Հայերեն & ქართული
            result = "Sylfaen";

            return result;
        }
        if (c >= 0xAC00 && c <= 0xD7AF) { //ハングルhangūru
            result = "Malgun Gothic";

            return result;
        }
        if (c >= 0x0900 && c <= 0x097F) { //देवनागरी
            result = "mangal";

            return result;
        }
        if (c >= 0x1200 && c <= 0x137F) { //Ethiopic
            result = "nyala";

            return result;
        }
        if (c >= 0x0980 && c <= 0x09FF) { //বাংলা
            result = "Vrinda";

            return result;
        }
        if (c >= 0x0A80 && c <= 0xAFF) { //ગુજરાતી
            result = "Shruti";

            return result;
        }
        if (c >= 0x0C80 && c <= 0x0CFF) { //ಕನ್ನಡ
            result = "Tunga";

            return result;
        }
        if (c >= 0xA00 && c <= 0xA7F) { //ਪੰਜਾਬੀ
            result = "Raavi";

            return result;
        }
        if (c >= 0x0D80 && c <= 0x0DFF) { //සිංහල
            result = "Iskoola Pota";

            return result;
        }
        if (c >= 0x0B80 && c <= 0x0BFF) { //தமிழ்
            result = "Latha";

            return result;
        }
        if (c >= 0x0C00 && c <= 0x0CFF) { //తెలుగు
            result = "Gautami";

            return result;
        }
        if (c >= 0x0E00 && c <= 0x0E7F) { //ไทย
            result = "Tahoma";

            return result;
        }
        if (c >= 0x700 && c <= 0x74F) { //ܣܘܪܝܝܐ
            result = "Estrangelo Edessa";

            return result;
        }
        if (c >= 0x0F00 && c <= 0x0FFF) { //བོད་ཡིག
            result = "Microsoft Himalaya";

            return result;
        }
        if (c >= 0x0780 && c <= 0x07BF) { //ދިވެހި
            result = "MV Boli";

            return result;
        }
        if (c >= 0x0E80 && c <= 0x0EFF) { //ລາວ
            result = "DokChampa";

            return result;
        }
        if (c >= 0x0B00 && c <= 0x0B7F) { //ଓଡ଼ିଆ
            result = "Kalinga";

            return result;
        }
        if (c >= 0x1000 && c <= 0x109F) { //မြန်မာ
            result = "Myanmar Text";

            return result;
        }
        if (c >= 0x1400 && c <= 0x167F) { //ᓄᓇᕗᑦ
            result = "Euphemia";

            return result;
        }
        if (c >= 0x13A0 && c <= 0x13FF) { //ᏣᎳᎩ
            result = "Plantagenet Cherokee";

            return result;
        }

        // Blocks of symbols, shapes, punctuation and dingbats handled by one symbol family. Each
        // condition is an inclusive range, plus the single character 0x303D.
        if ((c >= 0x1680 && c <= 0x16FF) ||
                (c >= 0x2300 && c <= 0x23FF) ||
                (c >= 0x2460 && c <= 0x24FF) ||
                (c >= 0x2000 && c <= 0x209F) ||
                (c >= 0x2500 && c <= 0x25FF) ||
                (c >= 0x2600 && c <= 0x26FF) ||
                (c >= 0x2700 && c <= 0x27EF) ||
                (c >= 0x2980 && c <= 0x29ff) ||
                (c >= 0x2CF9 && c <= 0x2CFF) ||
                (c >= 0x2E00 && c <= 0x2E44) ||
                (c >= 0x3001 && c <= 0x3003) ||
                (c == 0x303D)) {
            result = "Segoe UI Symbol";

            return result;
        }

        if (c == '\u25CF') { //Black Circle character
            result = "Times New Roman Bold";

            return result;
        }
        if (c >= 0x1780 && c <= 0x17FF) { //ខ្មែ
            result = "Khmer UI";

            return result;
        }
        // The bound 0x3041 is exclusive, so this range stops just below the kana block.
        if ((c >= 0x3008 && c < 0x3041) || (c == 0x30FB)) {
            result = "Arial Unicode MS";

            return result;
        }

        if (c >= 0x1800 && c <= 0x18AF) { //ᠮᠤᠩᠭᠤᠯ
            result = "Mongolian Baiti";

            return result;
        }

        if (c >= 0xFD3F && c <= 0xFF65) {
            result = "ms pgothic";

            return result;
        }

        if (c >= 0x061E && c <= 0x06FF) { //ي‎
            result = "Times New Roman";

            return result;
        }

        if (c == 0xFFE6) { //￦
            result = "Yu Gothic UI";

            return result;
        }

        // Still null here, which tells callers to go on to their next fallback stage.
        return result;
    }

    /**
     * Font descriptor built from the initial font property values of the browsing context.
     */
    private static class FontStyleFactory extends FontDescriptorBase {
        /**
         * Only fromContext creates instances. The arguments pass straight through to the base
         * descriptor.
         */
        private FontStyleFactory(CSSValueList families, CSSValue stretch, CSSValue style, CSSValue weight,
                                 int size, CSSValueList variant, CSSValue other) {
            super(families, stretch, style, weight, size, variant, other);
        }

        /**
         * Reads each font property's resolved value from the context's storage. The size is
         * converted to an int and scaled by 1000 before it is stored.
         */
        public static FontDescriptorBase fromContext(HtmlBrowsingContext context) {

            return new FontStyleFactory(
                    (CSSValueList) resolveValue(context, PropertyId.FAMILIES),
                    resolveValue(context, PropertyId.STRETCH),
                    resolveValue(context, PropertyId.STYLE),
                    resolveValue(context, PropertyId.WEIGHT),
                    TypeConverter.castToInt32(((CSSPrimitiveValue) resolveValue(context, PropertyId.SIZE))
                            .getFloatValue(9), 13) * 1000,
                    (CSSValueList) resolveValue(context, PropertyId.VARIANT),
                    resolveValue(context, PropertyId.OTHER)
            );
        }

        /**
         * Asks the property's converter to resolve the stored value, passing the property's
         * initial value as the default.
         */
        private static CSSValue resolveValue(HtmlBrowsingContext context, PropertyId propertyId) {
            CSSValueConverterBase converter = context.getStorage().getConverter(propertyId);

            return converter.resolveOrDefault(null, null, StringHelper.Empty, null,
                    converter.getInitialValue(), context.getStorage().getValue(propertyId));
        }

    }

    /**
     * Cache key for getFontFace, built from the values that decide its pick. Two keys are equal
     * only when all seven fields match.
     */
    private static class FontCacheKey implements IEquatable<FontCacheKey> {
        private final String family;
        private final int stretch;
        private final CSSValue style;
        private final int weight;
        /**
         * Copied from hasKeywordValue, which decides whether a family with no matching style can
         * still return a face.
         */
        private final boolean synthesiseStyle;
        private final boolean synthesiseWeight;
        /**
         * Records the embedded-first flag, because the same family resolves against different face
         * lists depending on it.
         */
        private final boolean tryCssFontFaceRules;

        /**
         * Reads the descriptor's fields once, so later changes to the descriptor do not alter a
         * stored key.
         */
        public FontCacheKey(FontDescriptorBase style, String family, boolean tryCssFontFaceRules) {
            this.family = family;
            this.stretch = style.stretch;
            this.style = style.style;
            this.weight = style.weight;
            this.synthesiseStyle = style.hasKeywordValue;
            this.synthesiseWeight = style.hasOtherValue;
            this.tryCssFontFaceRules = tryCssFontFaceRules;
        }

        /**
         * Combines all seven fields, the same set that sameAs compares, so equal keys hash
         * equally.
         */
        @Override
        public int hashCode() {
            return HashCodes.combineHash(family.hashCode(), IntParser.getHashCode(stretch), style.hashCode(),
                    IntParser.getHashCode(weight), BooleanHelper.toInt32(synthesiseStyle),
                    BooleanHelper.toInt32(synthesiseWeight), BooleanHelper.toInt32(tryCssFontFaceRules));
        }

        /**
         * Delegates to sameAs after a checked conversion.
         */
        @Override
        public boolean equals(Object obj) {

            return sameAs(TypeConverter.as(obj, FontCacheKey.class));
        }

        /**
         * Returns false for null, true for the same instance, and otherwise compares every field.
         * Style uses CSSValue equality rather than reference identity.
         */
        public boolean sameAs(FontCacheKey other) {
            if (ObjectHelper.referenceEquals(null, other)) {

                return false;
            }

            if (ObjectHelper.referenceEquals(this, other)) {

                return true;
            }

            return StringHelper.equals(family, other.family) &&
                    stretch == other.stretch &&
                    CSSValue.op_Equality(style, other.style) &&
                    weight == other.weight &&
                    synthesiseStyle == other.synthesiseStyle &&
                    synthesiseWeight == other.synthesiseWeight &&
                    tryCssFontFaceRules == other.tryCssFontFaceRules;
        }

        /**
         * Shows stretch and weight by their enum names, for reading keys while debugging.
         */
        @Override
        public String toString() {
            return StringHelper.format(
                    "Family: {0}, Stretch: {1}, Style: {2}, Weight: {3}, SynthesiseStyle: {4}, "
                            + "SynthesiseWeight: {5}, TryCssFontFaceRules: {6}", (new Object[]{family,
                            EnumHelper.getName(FontStretch.class, stretch), style,
                            EnumHelper.getName(FontWeight.class, weight), Boolean.valueOf(synthesiseStyle),
                            Boolean.valueOf(synthesiseWeight), Boolean.valueOf(tryCssFontFaceRules)}));
        }

    }
}
