/*
 * Decides whether two font objects can be treated as the same font, and returns a byte code from
 * FontComparisonResult rather than a boolean. compareFonts first runs guard checks on type,
 * embedding, base name and descriptor, then hands pairs that pass to compareFontResources. That
 * method compares encodings and glyphs, then CMaps, then font files, and finally widths. Any
 * failed step returns FontsAreNotEqual at once, except that a mismatch found only in the last
 * width check yields FontWidthsNotTheSame. All members are static and share no state, and presence
 * checks go through compareNullability, whose one-element array serves as an out flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

import com.belvovio.signature.internal.c.a.pd.internal.charmap.CharCodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.MutableCMap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.EncodingMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.font6.GlyphInfo;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type3Font;
import com.belvovio.signature.internal.c.a.pd.internal.fontencoding.EncodingTable;
import com.belvovio.signature.internal.c.a.pd.internal.pages.Box;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphName;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;

class FontComparer {
    /**
     * The checks run in a fixed order and stop at the first failure: null input, Type3 on either
     * side, either side not a FontResource, either side with an embedded font file, a missing or
     * empty base font name, differing base names, a missing descriptor, and differing descriptors.
     * The pair is cast to FontResource only after every guard has passed, and the instance check
     * above covers both casts.
     */
    public static byte compareFonts(FontObject initialFont, FontObject newFont) {
        if (initialFont == null || newFont == null) {
            return FontComparisonResult.FontsAreNotEqual;
        }

        if (TypeConverter.isInstance(initialFont, Type3Font.class) || TypeConverter.isInstance(newFont, Type3Font.class)) {
            return FontComparisonResult.FontsAreNotEqual;
        }

        if (!TypeConverter.isInstance(initialFont, FontResource.class) || !TypeConverter.isInstance(newFont, FontResource.class)) {
            return FontComparisonResult.FontsAreNotEqual;
        }

        // If either font carries an embedded font file, the pair is never reported equal, so only
        // non-embedded fonts reach the later checks.
        if (initialFont.isEmbeddedFontFile() || newFont.isEmbeddedFontFile()) {
            return FontComparisonResult.FontsAreNotEqual;
        }

        if (initialFont.getBaseFont() == null || newFont.getBaseFont() == null
                || StringHelper.isNullOrEmpty(initialFont.getBaseFont().getName()) || StringHelper.isNullOrEmpty(newFont.getBaseFont().getName())) {
            return FontComparisonResult.FontsAreNotEqual;
        }

        // Base names are compared ordinally, so "Arial" and "arial" count as different fonts.
        if (StringHelper.compareOrdinal(initialFont.getBaseFont().getName(), newFont.getBaseFont().getName()) != 0) {
            return FontComparisonResult.FontsAreNotEqual;
        }

        if (initialFont.getFontDescriptor() == null || newFont.getFontDescriptor() == null) {
            return FontComparisonResult.FontsAreNotEqual;
        }

        if (!compareTextSpans(initialFont.getFontDescriptor(), newFont.getFontDescriptor())) {
            return FontComparisonResult.FontsAreNotEqual;
        }

        return compareFontResources(TypeConverter.<FontResource>cast(initialFont, FontResource.class), TypeConverter.<FontResource>cast(newFont, FontResource.class));
    }

    /**
     * Four comparisons run in sequence: encoding and glyph mapping, CMaps, font files, then first
     * and last char plus widths. The first three all collapse to FontsAreNotEqual, but the width
     * step has its own result, so a caller can tell a pair that differs only in widths from one
     * that differs in structure.
     */
    public static byte compareFontResources(FontResource initialFont, FontResource newFont) {
        if (!compareFontGlyphs(initialFont, newFont)) {
            return FontComparisonResult.FontsAreNotEqual;
        }

        if (!compareFontDictionaries(initialFont, newFont)) {
            return FontComparisonResult.FontsAreNotEqual;
        }

        if (!compareFontFiles(initialFont.getFontDefinition(), newFont.getFontDefinition())) {
            return FontComparisonResult.FontsAreNotEqual;
        }

        return compareTransforms(initialFont, newFont)
                ? FontComparisonResult.FontsAreEqual
                : FontComparisonResult.FontWidthsNotTheSame;
    }

    /**
     * Both definitions must be present and must share base name and font type. They must also hold
     * the same number of sources, and each pair of sources is then turned into bytes and compared
     * byte for byte. Every compareNullability call rewrites the isEmpty flag, so one array serves
     * all the checks. Each empty-bodied if lets the method continue only when both values exist.
     */
    private static boolean compareFontFiles(FontDefinition initialFontFile, FontDefinition newFontFile) {
        boolean[] isEmpty = {false};

        if (compareNullability(initialFontFile, newFontFile, isEmpty) && !isEmpty[0]) {
        } else {
            return false;
        }

        if (!(StringHelper.equalsOrdinal(initialFontFile.getBaseName(), newFontFile.getBaseName()))) {
            return false;
        }

        if (initialFontFile.getFontType() != newFontFile.getFontType()) {
            return false;
        }

        if (compareNullability(initialFontFile.getSources(), newFontFile.getSources(), isEmpty) && !isEmpty[0]) {
        } else {
            return false;
        }

        if (initialFontFile.getSources().length != newFontFile.getSources().length) {
            return false;
        }

        for (int index = 0; index < initialFontFile.getSources().length; index++) {
            // Each source is serialized through DoubleComparer.toByteArray, so equality here means
            // equal byte sequences. A difference in length is rejected before the inner loop runs.
            byte[] byteBufferIn = DoubleComparer.toByteArray(initialFontFile.getSources()[index]);
            byte[] byteBufferNew = DoubleComparer.toByteArray(newFontFile.getSources()[index]);

            if (compareNullability(byteBufferIn, byteBufferNew, isEmpty) && !isEmpty[0]) {
            } else {
                return false;
            }

            if (byteBufferIn.length != byteBufferNew.length) {
                return false;
            }

            for (int byteIndex = 0; byteIndex < byteBufferIn.length; byteIndex++) {
                if (TypeConverter.toInt(byteBufferIn[byteIndex], 6) != TypeConverter.toInt(byteBufferNew[byteIndex], 6)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * A CMap comes only from a CidFont that has a CMap holder; any other font leaves its side
     * null. If both sides are null, the dictionaries count as equal. If both are present, the pair
     * goes to compareCMaps. If exactly one is present, the font without a CMap has its code
     * mapping checked against the other font's CMap.
     */
    private static boolean compareFontDictionaries(FontObject initialFont, FontObject newFont) {
        CMapHolder initialCMap = null;
        CMapHolder newCMap = null;

        if (TypeConverter.isInstance(initialFont, CidFont.class) && ((CidFont) initialFont).getCMapHolder() != null) {
            initialCMap = ((CidFont) initialFont).getCMapHolder();
        }

        if (TypeConverter.isInstance(newFont, CidFont.class) && ((CidFont) newFont).getCMapHolder() != null) {
            newCMap = ((CidFont) newFont).getCMapHolder();
        }

        boolean[] isEmpty = {false};

        // only one of the fonts has a CMap: check the other font's widths against it
        if (!compareNullability(initialCMap, newCMap, isEmpty)) {
            return initialCMap == null
                    ? compareFontWidths(TypeConverter.<BaseFont>cast(initialFont, BaseFont.class), newCMap)
                    : compareFontWidths(TypeConverter.<BaseFont>cast(newFont, BaseFont.class), initialCMap);
        }

        return isEmpty[0] || compareCMaps(initialCMap, newCMap);
    }

    /**
     * The pair is accepted only when all of these hold: the simple font's code from getFontCode is
     * 2, its CMap is an EncodingMapper with font data, and every code key in the given CMap maps
     * to exactly one CID equal to what the font data yields for that code. For example, code 65
     * must list a single CID, and CharCodeMap.lookupCode of the font data's mapping for 65 must
     * equal it. An empty CMap has no keys to reject, so it passes once the encoding checks
     * succeed.
     */
    private static boolean compareFontWidths(BaseFont initialFont, CMapHolder newCMap) {
        if (initialFont == null) {
            return false;
        }

        if (FontComparer.getFontCode(initialFont) != 2) {
            return false;
        }

        EncodingMapper mapper = TypeConverter.cast(initialFont.getCMap(), EncodingMapper.class);
        if (mapper == null || mapper.getFontData() == null) {
            return false;
        }

        for (Object key : newCMap.getCMap().getCodeKeys()) {
            long code = TypeConverter.<Long>convert(key, long.class);
            GenericList<Integer> cids = newCMap.getCMap().getCidList(code);
            // A code mapped to zero CIDs or to several CIDs rejects the pair before any lookup is
            // made.
            if (cids.size() != 1) {
                return false;
            }
            if (CharCodeMap.lookupCode(mapper.getFontData().mapCode(TypeConverter.toInt(code, 10))) != cids.get_Item(0)) {
                return false;
            }
        }

        return true;
    }


    /**
     * The font's encoding is read through EncodingMapper.readEncoding, which fills the one-element
     * arrays as out parameters. The differences are read, but only the encoding name decides the
     * result, which EncodingTable.codeOf turns into a code.
     */
    private static int getFontCode(PdfFont initialFont) {
        String initialEncodingName = null;
        PdfObjectList initialDiff = null;
        String[] initialEncodingNameRef = {initialEncodingName};
        PdfObjectList[] initialDiffRef = {initialDiff};
        EncodingMapper.readEncoding(initialFont, initialEncodingNameRef, initialDiffRef);
        initialEncodingName = initialEncodingNameRef[0];
        initialDiff = initialDiffRef[0];
        return EncodingTable.codeOf(initialEncodingName);
    }

    /**
     * Each font's encoding name and differences are read the same way getFontCode reads them. If
     * neither side has differences, equal encoding codes are enough. Once either side has
     * differences, the encoding codes are not compared at all; instead, the glyph each font's CMap
     * gives must match for every code from 0 through 254.
     */
    private static boolean compareFontGlyphs(FontResource initialFont, FontResource newFont) {
        String initialEncodingName = null;
        PdfObjectList initialDiff = null;
        String newEncodingName = null;
        PdfObjectList newDiff = null;

        String[] initialEncodingNameRef = {initialEncodingName};
        PdfObjectList[] initialDiffRef = {initialDiff};
        EncodingMapper.readEncoding(initialFont, initialEncodingNameRef, initialDiffRef);
        initialEncodingName = initialEncodingNameRef[0];
        initialDiff = initialDiffRef[0];

        String[] newEncodingNameRef = {newEncodingName};
        PdfObjectList[] newDiffRef = {newDiff};
        EncodingMapper.readEncoding(newFont, newEncodingNameRef, newDiffRef);
        newEncodingName = newEncodingNameRef[0];
        newDiff = newDiffRef[0];

        int initialEncoding = EncodingTable.codeOf(initialEncodingName);
        int newEncoding = EncodingTable.codeOf(newEncodingName);
        // without differences on either side only the encodings are compared
        if (initialDiff == null && newDiff == null) {
            return initialEncoding == newEncoding;
        }

        for (int i = 0; i < 255; i++) {
            // compareColorSpaces serves here as the glyph comparison, matching glyphs either by
            // numeric value or by name.
            if (!FontComparer.compareColorSpaces(initialFont.getCMap().getGlyph(i), newFont.getCMap().getGlyph(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * FirstChar and LastChar must be identical and the Widths arrays must have the same length.
     * The widths are then compared pairwise by index using DoubleComparer.isClose with tolerance
     * 0.1, so each width is matched only against its counterpart at the same position. The same
     * check is reused for descriptor width info in compareTextSpans.
     */
    private static boolean compareTransforms(BaseFont initialFont, BaseFont newFont) {
        if (initialFont.getFirstChar() != newFont.getFirstChar() || initialFont.getLastChar() != newFont.getLastChar()) {
            return false;
        }

        int widthsCount = initialFont.getWidths().size();
        if (widthsCount != newFont.getWidths().size()) {
            return false;
        }

        for (int index = 0; index < widthsCount; index++) {
            if (!DoubleComparer.isClose(((PdfObject) initialFont.getWidths().get_Item(index)).asNumber().getDoubleValue(), ((PdfObject) newFont.getWidths().get_Item(index)).asNumber().getDoubleValue(), 0.1)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Two glyph descriptors are compared field by field, stopping at the first difference: flags;
     * matrix A and D entries and bounds within 0.1; render mode value; width info through
     * compareTransforms; index; CMap; code value; and bounding box. The index may be absent on
     * both sides without failing, but the CMap holders are passed straight to compareCMaps, which
     * reads from both.
     */
    private static boolean compareTextSpans(GlyphInfo initialDef, GlyphInfo newDef) {
        if (initialDef.getFlags() != newDef.getFlags()) {
            return false;
        }

        if (!DoubleComparer.isClose(initialDef.getMatrixA().getDoubleValue(), newDef.getMatrixA().getDoubleValue(), 0.1)) {
            return false;
        }
        if (!DoubleComparer.isClose(initialDef.getMatrixD().getDoubleValue(), newDef.getMatrixD().getDoubleValue(), 0.1)) {
            return false;
        }

        if (!compareBounds(initialDef.getBounds(), newDef.getBounds())) {
            return false;
        }

        if (initialDef.getRenderMode().getValue() != newDef.getRenderMode().getValue()) {
            return false;
        }

        if (!compareTransforms(initialDef.getWidthInfo(), newDef.getWidthInfo())) {
            return false;
        }

        if (!compareNumbersByLong(initialDef.getIndex(), newDef.getIndex())) {
            return false;
        }

        if (!compareCMaps(initialDef.getCMapHolder(), newDef.getCMapHolder())) {
            return false;
        }

        // Codes are compared after TypeConverter.toIntValue is applied to each long value, the
        // same conversion compareNumbersByLong uses.
        if (TypeConverter.toIntValue(initialDef.getCodeObject().getLongValue(), 10)
                != TypeConverter.toIntValue(newDef.getCodeObject().getLongValue(), 10)) {
            return false;
        }

        return compareBounds(initialDef.getBoundingBox(), newDef.getBoundingBox());
    }

    /**
     * Boxes match when each of the four edges agrees within 0.1. Each edge is checked on its own,
     * so a small drift on several edges at once is still accepted.
     */
    private static boolean compareBounds(Box initialBounds, Box newBounds) {
        return DoubleComparer.isClose(initialBounds.getLeft(), newBounds.getLeft(), 0.1) &&
                DoubleComparer.isClose(initialBounds.getBottom(), newBounds.getBottom(), 0.1) &&
                DoubleComparer.isClose(initialBounds.getRight(), newBounds.getRight(), 0.1) &&
                DoubleComparer.isClose(initialBounds.getTop(), newBounds.getTop(), 0.1);
    }


    /**
     * This is a three-way presence check. It returns true with the flag set when both values are
     * null, true with the flag cleared when both are present, and false when exactly one is null.
     * Callers must read the flag straight after the call, because the next call overwrites it.
     */
    private static boolean compareNullability(Object initialObject, Object newObject, boolean[] isObjectEmpty) {
        if (initialObject == null && newObject == null) {
            isObjectEmpty[0] = true;
            return true;
        }

        isObjectEmpty[0] = false;
        return !(initialObject == null || newObject == null);
    }

    /**
     * Two absent numbers count as equal and one absent number counts as a mismatch; otherwise both
     * long values go through TypeConverter.toIntValue before they are compared.
     */
    private static boolean compareNumbersByLong(PdfNumber initialNumber, PdfNumber newNumber) {
        boolean[] isEmpty = {false};

        if (!compareNullability(initialNumber, newNumber, isEmpty)) {
            return false;
        }

        return isEmpty[0] || TypeConverter.toIntValue(initialNumber.getLongValue(), 10)
                == TypeConverter.toIntValue(newNumber.getLongValue(), 10);
    }

    /**
     * Uses the same presence rule as compareNumbersByLong, but compares the getIntValue results
     * exactly.
     */
    private static boolean compareNumbersByInt(PdfNumber initialNumber, PdfNumber newNumber) {
        boolean[] isEmpty = {false};

        if (!compareNullability(initialNumber, newNumber, isEmpty)) {
            return false;
        }

        return isEmpty[0] || initialNumber.getIntValue() == newNumber.getIntValue();
    }

    /**
     * Uses the same presence rule, but the double values only need to agree within 0.1 through
     * DoubleComparer.isClose.
     */
    private static boolean compareNumbersByDouble(PdfNumber initialNumber, PdfNumber newNumber) {
        boolean[] isEmpty = {false};

        if (!compareNullability(initialNumber, newNumber, isEmpty)) {
            return false;
        }

        return isEmpty[0] || DoubleComparer.isClose(initialNumber.getDoubleValue(), newNumber.getDoubleValue(), 0.1);
    }

    /**
     * Two nulls count as equal and a single null counts as different. Two LongObject glyphs match
     * by value and two GlyphName glyphs match by ordinal name. A numeric glyph against a named
     * one, or any other type, is treated as different.
     */
    private static boolean compareColorSpaces(GlyphId leftGlyph, GlyphId rightGlyph) {
        if (leftGlyph == null && rightGlyph == null) {
            return true;
        }

        if (leftGlyph == null || rightGlyph == null) {
            return false;
        }

        LongObject leftCsData = TypeConverter.<LongObject>cast(leftGlyph, LongObject.class);
        LongObject rightCsData = TypeConverter.<LongObject>cast(rightGlyph, LongObject.class);
        if (leftCsData != null && rightCsData != null) {
            return leftCsData.getValue() == rightCsData.getValue();
        }

        GlyphName leftPatternName = TypeConverter.<GlyphName>cast(leftGlyph, GlyphName.class);
        GlyphName rightPatternName = TypeConverter.<GlyphName>cast(rightGlyph, GlyphName.class);
        if (leftPatternName != null && rightPatternName != null) {
            return StringHelper.equalsOrdinal(leftPatternName.getName(), rightPatternName.getName());
        }

        return false;
    }

    /**
     * Key counts must be equal, and each key of dict1 must exist in dict2 with an unwrapped value
     * equal to dict1's value. Equal counts plus one-way containment make the two key sets
     * identical.
     */
    private static <TKey, TValue> boolean compareDictionaries(Dictionary2<TKey, TValue> dict1, Dictionary2<TKey, TValue> dict2) {
        if (dict1.getKeys().size() != dict2.getKeys().size()) {
            return false;
        }

        for (Object key : dict1.getKeys()) {
            if (!dict2.containsKey((TKey) key)) {
                return false;
            }

            TValue value1 = dict1.get_Item((TKey) key);
            Object value2 = TypeConverter.unwrap(dict2.get_Item((TKey) key));

            if (!value1.equals(value2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Both holders' CMaps are cast to MutableCMap and their codeToCids tables are compared. The
     * tables must have the same number of codes, every code of the first must appear in the
     * second, and the CID lists must be equal under IntListComparer. Because the sizes already
     * match, checking containment in one direction proves the code sets are the same.
     */
    private static boolean compareCMaps(CMapHolder map1, CMapHolder map2) {
        MutableCMap cmap1 = TypeConverter.<MutableCMap>cast(map1.getCMap(), MutableCMap.class);
        MutableCMap cmap2 = TypeConverter.<MutableCMap>cast(map2.getCMap(), MutableCMap.class);
        if (cmap1.codeToCids.getKeys().size() != cmap2.codeToCids.getKeys().size()) {
            return false;
        }

        MutableCMap.IntListComparer comparerInt32 = new MutableCMap.IntListComparer();
        for (Object key : cmap1.codeToCids.getKeys()) {
            // Keys come back as Object and are converted to long, so that lookups in cmap2 use the
            // same key type.
            long value = TypeConverter.<Long>convert(key, long.class);
            if (!cmap2.codeToCids.containsKey(value)) {
                return false;
            }

            if (!comparerInt32.compare(cmap1.codeToCids.get_Item(value), cmap2.codeToCids.get_Item(value))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Holds the result codes of compareFonts and compareFontResources as byte constants, and the
     * static block registers the same values with EnumBase under their names. The private
     * constructor keeps the class from being instantiated.
     */
    public static final class FontComparisonResult extends EnumBase {
        public static final byte FontsAreEqual = 0;
        public static final byte FontsAreNotEqual = 1;
        public static final byte FontWidthsNotTheSame = 2;

        static {
            register(new EnumDefinition(FontComparisonResult.class, Byte.class) {
                {
                    addValue("FontsAreEqual", 0L);
                    addValue("FontsAreNotEqual", 1L);
                    addValue("FontWidthsNotTheSame", 2L);
                }
            });
        }

        private FontComparisonResult() {
        }
    }
}
