/*
 * Maps a font's character codes to Unicode text and glyph ids, and Unicode back to codes. Each
 * forward lookup goes through mapCode: when isCustomEncodingActive holds, the inherited mapper's
 * table decides; otherwise mapCodeWithGlyphs tries the TrueType cmap (only if shouldUseCmap
 * allows), then the glyph name from fontData, then the mapper, then the code itself. mapString and
 * the getPathInfo methods run this per character and collect text or per-glyph state. Reverse
 * mapping uses reverseMapChar, with a cmap fallback backed by a lazily built glyph-to-code cache;
 * fontData and initFallback must be set up before glyph-name lookups.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.BaseEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.CharCodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.GlyphList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.BoundedMap;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.GlyphState;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TwoLevelCache;
import com.belvovio.signature.internal.c.a.pd.internal.glyphnames.GlyphNameParser;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public abstract class EncodingMapper extends MappingBase {

    /**
     * Code-to-glyph-name table set through setFontData; while null, glyph-name lookups fail and
     * reverseMapChar goes straight to the mapper.
     */
    private BaseEncoding fontData;

    /**
     * Parses glyph names GlyphList does not know; it is created only by initFallback, which must
     * have run before lookupGlyphName reaches such a name.
     */
    private GlyphNameParser fallbackMapper;

    /**
     * Reverse index from glyph id to the codes FirstChar..LastChar that draw it, in ascending
     * order; built once by buildReverseMap and kept afterwards.
     */
    private Dictionary2<GlyphId, GenericList<Integer>> glyphCache;

    /**
     * shouldUseCmap takes the cmap route only when this is false.
     */
    protected Boolean cmapPreferred;

    protected int fontSize = 12;

    protected boolean forceMapping = false;

    /**
     * Initializes a new instance of the {@code EncodingMapper} class.
     *
     * @param fontObject PDF font
     */
    public EncodingMapper(FontObject fontObject) {
        super(fontObject);

        // The field has no initializer, so this sets the default of true while leaving any value
        // already assigned at this point.
        if (cmapPreferred == null) {

            cmapPreferred = true;
        }
    }

    /**
     * Idempotent: the parser, bound to this mapper, is created on the first call and kept by later
     * calls.
     */
    public final void initFallback() {
        if (fallbackMapper == null)
            fallbackMapper = new GlyphNameParser(this);
    }

    public BaseEncoding getFontData() {
        return fontData;
    }

    void setFontData(BaseEncoding value) {
        fontData = value;
    }

    public final int getFontSize() {
        return fontSize;
    }

    public final boolean isForceMapping() {
        return forceMapping;
    }

    /**
     * One glyph per UTF-16 unit of the text's value, in order, each from getGlyphForCode with the
     * flag passed through; whatever that returns, null included, goes into the array.
     */
    @Override
    public GlyphId[] getGlyphsFlagged(NameObject textObject, boolean keepGlyph) {
        GenericList<GlyphId> glyphs = new GenericList<GlyphId>();
        String str = textObject.getValue();

        for (int i = 0; i < str.length(); i++) {
            GlyphId glyph = getGlyphForCode(str.charAt(i), keepGlyph);
            glyphs.addItem(glyph);
        }
        return glyphs.toArray(new GlyphId[0]);
    }

    /**
     * Maps the string to the unicode characters
     *
     * @param val String to map
     * @return String of unicode characters
     */
    @Override
    public String mapString(String val, boolean isEncoded, boolean processSurrogate) {
        // The first pass honours the custom encoding table whenever isCustomEncodingActive says
        // so.
        String mappedText = mapTextInternal(val, isEncoded, processSurrogate, isCustomEncodingActive());
        // If every mapped char is NUL, the text is mapped again with the custom table ignored;
        // e.g. "AB" giving "\0\0" is retried through mapCodeWithGlyphs. Empty input also reaches
        // the second pass and still returns an empty string.
        for (int i = 0; i < mappedText.length(); i++) {
            if (mappedText.charAt(i) != (char) 0) {
                return mappedText;
            }
        }
        return mapTextInternal(val, isEncoded, processSurrogate, false);
    }

    /**
     * Each char is mapped on its own and may yield several chars, so the output can be longer than
     * the input; the glyph ids mapCode reports are dropped here.
     */
    private String mapTextInternal(String val, boolean isEncoded, boolean processSurrogate, boolean customEncodingActive) {
        String s = val;
        if (isEncoded) val = unescapeNameOrPass(s);

        TextBuilder2 sb = new TextBuilder2(val.length());
        for (int i = 0; i < val.length(); i++) {
            final GlyphId[] identifier = new GlyphId[]{null};
            char[] mapped = mapCode(val.charAt(i), processSurrogate, customEncodingActive, identifier);
            final GlyphId id = identifier[0];

            sb.append(mapped);
        }
        PdfVisitor.normalizeBuilder(sb);

        return sb.toString();
    }

    /**
     * Returns the input untouched unless CharClassifier reports it as an escaped name and, after
     * trimming, as hex encoded; only then is it decoded in two-char groups as in unescapeName.
     */
    private String unescapeNameOrPass(String s) {
        if (!CharClassifier.isEscapedName(s))
            return s;

        s = StringHelper.trimEnd(StringHelper.trim(s, new char[]{}), new char[]{});
        if (!CharClassifier.isHexEncoded(s))
            return s;

        final int unitSize = 1;
        int i;
        String str;
        TextBuilder2 sb = new TextBuilder2();

        i = 0;
        // Each step consumes two chars and emits one char parsed by IntParser, so a six-char input
        // gives three chars; an input of two chars or fewer is parsed as one group.
        while (i < s.length()) {
            if (s.length() > unitSize * 2) {
                str = StringHelper.substring(s, i, unitSize * 2);
            } else {
                str = StringHelper.substring(s, i);
            }
            i += unitSize * 2;

            sb.append((char) IntParser.parse(str, 0x203));
        }

        return sb.toString();
    }

    @Override
    public char mapCodeToChar(int code, boolean isEncoded) {
        return mapCodeToChars(code, isEncoded)[0];
    }

    /**
     * True when the inherited mapper exists with a non-empty encoding table and either the font
     * has no encoding data, its encoding info code is not 1, or supportsDirectMapping is false.
     * reverseMapChar applies the same test without the table-size check.
     */
    private boolean isCustomEncodingActive() {
        return mapper != null &&
                mapper.getFontModel().getEncodingTable().getCount() > 0 &&
                (source.getFontInfo().getEncodingData() == null ||
                        InternalHelper.getFontEncodingInfo(source.getFontInfo().getEncodingData()).getCode() != 1 ||
                        !supportsDirectMapping());
    }

    @Override
    public char[] mapCodeToChars(int code, boolean isEncoded) {
        final GlyphId[] glyph = new GlyphId[]{null};
        boolean customEncodingActive = isCustomEncodingActive();
        char[] ch = mapCode(code, isEncoded, customEncodingActive, glyph);
        final GlyphId r = glyph[0];

        return ch;
    }

    /**
     * identifier is a one-slot out parameter: it is cleared first and only the glyph path can fill
     * it, so after the custom-table path it stays null and the getPathInfo methods fall back to
     * getGlyph.
     */
    private char[] mapCode(int code, boolean isEncoded, boolean customEncodingActive, GlyphId[] identifier) {
        char[] ch;
        identifier[0] = null;

        if (customEncodingActive) {
            // The code is narrowed to a char for the mapper, and CharCodeMap.mapChars turns its
            // answer into the output chars.
            ch = CharCodeMap.mapChars(mapper.mapChars((char) code), isEncoded);
        } else {
            ch = mapCodeWithGlyphs(code, isEncoded, identifier);
        }
        return ch;
    }

    /**
     * The cmap route needs all of these: cmapPreferred false, a TrueTypeFontProgram behind the
     * font dictionary, a font descriptor whose flags have the 4 bit set, a post table, and either
     * a post version other than 3 or a font family that CharClassifier deems symbolic.
     */
    private boolean shouldUseCmap() {
        return !cmapPreferred
                && TypeConverter.isInstance(getFontDict().getIFont(), TrueTypeFontProgram.class)
                && getFontDict().getFontDescriptor() != null
                && (getFontDict().getFontDescriptor().getFlags() & 4) != 0
                && ((TrueTypeFontProgram) getFontDict().getIFont()).getContext().getPostTable() != null
                && (((TrueTypeFontProgram) getFontDict().getIFont()).getContext().getPostTable().getVersion() != 3
                || CharClassifier.isSymbolic(getFontDict().getIFont().getFontFamily()));
    }

    /**
     * Tries sources in order: the cmap glyph mapped back to a char, then the glyph name from
     * fontData, each used only if it gives a non-NUL char; then the mapper, whose answer is final;
     * then the code itself. E.g. code 65 with no fontData and no mapper returns {'A'}.
     */
    private char[] mapCodeWithGlyphs(int code, boolean isEncoded, GlyphId[] identifier) {
        identifier[0] = null;

        if (shouldUseCmap()) {
            // The glyph id stays in identifier even when the reverse lookup below gives NUL and a
            // later source supplies the chars.
            identifier[0] = getGlyph(code);
            char ch = (char) ((TrueTypeFontProgram) getFontDict().getIFont()).getGlyphSource().getCodeForGlyph(identifier[0]);
            if (ch != 0)
                return new char[]{ch};
        }

        char[][] ch = new char[][]{null};
        boolean success = lookupGlyphName(code, ch);
        final char[] k = ch[0];
        if (success) return k;
        if (mapper != null)
            return CharCodeMap.mapChars(mapper.mapChars((char) code), isEncoded);
        return new char[]{(char) code};
    }

    /**
     * Succeeds only when fontData exists and its name for the code resolves to a non-NUL char,
     * through GlyphList or, for names GlyphList lacks, through the fallback parser; the out slot
     * then holds that single char.
     */
    private boolean lookupGlyphName(int code, char[][] ch) {
        ch[0] = null;

        if (getFontData() == null)
            return false;

        String name = getFontData().getName(code);

        char u = GlyphList.getUnicodeByName(name);
        if (u != (char) 0) {
            // For a multi-char entry the loop walks entries 1 to count-1 and stops at the first
            // space, so u ends as that space or as the last entry; only one char is ever returned.
            if (CharClassifier.isMultiCharGlyph(u)) {
                int count = GlyphList.getCharCount(name);
                for (int i = 1; i < count; i++) {
                    u = GlyphList.getCharAt(name, i);
                    if (u == ' ')
                        break;
                }
            }
        } else {
            u = fallbackMapper.parseGlyphName(name);
        }

        ch[0] = new char[]{u};
        return u != (char) 0;
    }

    @Override
    public TextRun getPathInfo(NameObject text, boolean isEncoded) {
        String str;

        if (text.isEncoded()) {
            String sNoNulls = StringHelper.trimEnd(StringHelper.trim(((EncodedText) text).getRawText(), new char[]{}), new char[]{});

            str = unescapeName(sNoNulls);
        } else {
            str = text.getValue();
        }

        TextRun info = new TextRun();
        GlyphId glyph;
        GenericList<GlyphState> spaces = new GenericList<GlyphState>(text.getValue().length());
        TextBuilder2 sb = new TextBuilder2(str.length());
        for (int i = 0; i < str.length(); i++) {
            GlyphState item = new GlyphState();
            // The loop index is stored as the char code and the input unit as the position.
            item.setCharCode(i);
            item.setPosition((int) str.charAt(i));

            final GlyphId[] identifier = new GlyphId[]{null};
            char[] chars = mapCodeDefault(str.charAt(i), isEncoded, identifier);
            final GlyphId mappedGlyph = identifier[0];

            // Any result other than exactly one char is kept as an array and marks the run
            // enabled; a single char is stored as the glyph char.
            if (chars.length != 1) {
                item.setChars(chars);
                info.setEnabled(true);
            } else {
                item.setGlyph(chars[0]);
            }

            // Without a glyph from mapCode, getGlyph decides; a LongObject whose low 32 bits are 0
            // counts as no glyph and is replaced by the font's glyph for the first mapped char.
            glyph = mappedGlyph != null ? mappedGlyph : getGlyph(str.charAt(i));
            LongObject flag = TypeConverter.tryCast(glyph, LongObject.class);
            if (flag != null && (flag.getValue() & 0xFFFFFFFFL) == 0) {
                glyph = getFontDict().getIFont().getGlyphSource().getGlyphForChar(chars[0]);
            }
            item.setFont(glyph);
            sb.append(chars);
            spaces.addItem(item);
        }
        PdfVisitor.normalizeBuilder(sb);

        info.setName(sb.toString());
        info.setItems(spaces);

        return info;
    }

    @Override
    public TextRun getPathInfoWith(NameObject text, boolean isEncoded, TwoLevelCache cache) {
        String str;

        if (text.isEncoded()) {
            String sNoNulls = StringHelper.trimEnd(StringHelper.trim(((EncodedText) text).getRawText(), new char[]{}), new char[]{});

            str = unescapeName(sNoNulls);
        } else {
            str = text.getValue();
        }

        TextRun info = new TextRun();
        GlyphId glyph;

        GenericList<GlyphState> spaces = new GenericList<GlyphState>(text.getValue().length());
        TextBuilder2 sb = new TextBuilder2(str.length());
        for (int i = 0; i < str.length(); i++) {
            GlyphState item = new GlyphState();
            item.setCharCode(i);
            item.setPosition((int) str.charAt(i));

            // The map is fetched on every iteration, so entries put for earlier items are visible
            // to later ones.
            BoundedMap contextState = cache.get(getFontDict());
            boolean containsKey = contextState.getItems().containsKey(item.getCharCode());
            if (containsKey) {
                GlyphState state = (GlyphState) contextState.getItems().get_Item(item.getCharCode());
                item.setPosition(state.getFont().getCharCode());
                item.setPosition(state.getPosition());
                item.setFont(state.getGlyphId());
                item.setGlyph(state.getGlyph());

                if (state.getChars() == null) {
                    sb.append(item.getGlyph());
                } else {
                    info.setEnabled(true);
                    item.setChars(state.getChars());
                    sb.append(item.getChars());
                }
            } else {
                final GlyphId[] identifier = new GlyphId[]{null};
                char[] chars = mapCodeDefault(str.charAt(i), isEncoded, identifier);
                final GlyphId mappedGlyph = identifier[0];

                if (chars.length != 1) {
                    item.setChars(chars);
                    info.setEnabled(true);
                } else {
                    item.setGlyph(chars[0]);
                }

                glyph = mappedGlyph != null ? mappedGlyph : getGlyph(str.charAt(i));
                LongObject flag = TypeConverter.tryCast(glyph, LongObject.class);
                if (flag != null && flag.getValue() == 0) {
                    glyph = getFontDict().getIFont().getGlyphSource().getGlyphForChar(chars[0]);
                }

                item.setFont(glyph);

                sb.append(chars);
                // The stored item is the same object that is added to the run's list.
                contextState.put(item.getCharCode(), item);
            }
            spaces.addItem(item);
        }
        PdfVisitor.normalizeBuilder(sb);

        info.setName(sb.toString());
        info.setItems(spaces);

        return info;
    }

    @Override
    public String reverseMapString(String str) {
        int charCount = 0;
        int unknownCount = 0;

        TextBuilder2 sb = new TextBuilder2();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            char mappedChar = reverseMapChar(str.charAt(i));
            sb.append((char) mappedChar);

            if (c != (char) 0) charCount++;
            if (mappedChar != (char) 0) unknownCount++;
        }

        // The cmap path runs only when the input has a non-NUL char and nothing mapped; e.g. "AB"
        // giving {\0,\0} tries it, and if that fails the NUL string is returned.
        if (str.length() > 0 && charCount > 0 && unknownCount == 0) {
            final String[] mappedStr = new String[]{null};
            boolean success = reverseMapString(str, mappedStr);
            final String s = mappedStr[0];
            if (success)
                return s;
        }

        return sb.toString();
    }

    /**
     * Runs once per mapper. Each code from FirstChar to LastChar inclusive is appended under the
     * glyph getGlyph gives it, so with FirstChar 32, LastChar 34 and glyphs g1, g1, g2 the cache
     * holds g1 → [32, 33] and g2 → [34]. The font dictionary must be a BaseFont for the casts to
     * succeed.
     */
    private void buildReverseMap() {
        if (glyphCache != null)
            return;
        glyphCache = new Dictionary2<GlyphId, GenericList<Integer>>();

        int firstChar = ((BaseFont) getFontDict()).getFirstChar();
        int lastChar = ((BaseFont) getFontDict()).getLastChar();

        for (int i = firstChar; i <= lastChar; i++) {
            GlyphId g = getGlyph(i);
            if (!glyphCache.containsKey(g))
                glyphCache.set_Item(g, new GenericList<Integer>());
            glyphCache.get_Item(g).addItem(i);
        }
    }

    /**
     * All-or-nothing: each char goes from Unicode to a glyph through the TrueType glyph source,
     * then from the glyph to its lowest code via glyphCache; a char without a glyph or a cached
     * code makes the whole call fail with an empty result slot.
     */
    private boolean reverseMapString(String str, String[] mappedStr) {
        mappedStr[0] = StringHelper.EMPTY;

        if (!shouldUseCmap())
            return false;

        buildReverseMap();

        TextBuilder2 sb = new TextBuilder2();

        TrueTypeFontProgram font = (TrueTypeFontProgram) getFontDict().getIFont();
        GenericList<Integer> mappedCode = null;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            GlyphId glyph = font.getGlyphSource().mapCharToGlyph(c);

            // The single-slot array acts as the out parameter of tryGetValue.
            final GenericList<Integer>[] value = new GenericList[]{mappedCode};
            if (glyph == null || !glyphCache.tryGetValue(glyph, value)) {
                mappedCode = value[0];
                return false;
            }
            mappedCode = value[0];

            char mappedChar = (char) mappedCode.get_Item(0).intValue();
            sb.append((char) mappedChar);
        }
        mappedStr[0] = sb.toString();
        return true;
    }

    @Override
    public char reverseMapChar(char str) {
        if (mapper != null
                && (source.getFontInfo().getEncodingData() == null
                || InternalHelper.getFontEncodingInfo(source.getFontInfo().getEncodingData()).getCode() != 1
                || !supportsDirectMapping()))
            return mapper.mapCharWithEncoding(str, getFontDict());

        if (getFontData() != null) {
            int nameCount = GlyphList.getNameCount(str);
            if (nameCount > 0) {
                for (int i = 0; i < nameCount; i++) {
                    String name = GlyphList.getName(str, i);
                    if (!".notdef".equals(name)) {
                        char mappedChar = (char) getFontData().getCode(name);
                        if (mappedChar != 0)
                            return mappedChar;
                    }
                }
            }
        }

        if (mapper != null)
            return mapper.mapCharWithEncoding(str, getFontDict());

        return '\0';
    }

    /**
     * Reads the font's Encoding entry into two one-slot out parameters, both reset to null first,
     * so a font without the entry reports neither.
     */
    public static void readEncoding(PdfFont fontDict, String[] baseEncoding, PdfObjectList[] differencesStream) {
        baseEncoding[0] = null;
        differencesStream[0] = null;

        if (fontDict.getFontDictionary().hasEntry("Encoding")) {
            PdfObject enc = fontDict.getFontDictionary().getEntry("Encoding");
            // An indirect value is resolved before its type is tested.
            if (enc.isDocument()) {
                enc = enc.getDocumentRef().getResolvedValue();
            }
            // A name gives only the base encoding; in the array branch, BaseEncoding and
            // Differences are read from the value as a dictionary; a stream is taken as the
            // differences.
            if (enc.isName()) {
                baseEncoding[0] = enc.asName().getName();
            } else if (enc.isArray()) {
                PdfDictionary2 encDict = enc.asDictionary();
                if (encDict.hasEntry("BaseEncoding")) {
                    baseEncoding[0] = encDict.getEntry("BaseEncoding").asName().getName();
                }
                if (encDict.hasEntry("Differences")) {
                    differencesStream[0] = encDict.getEntry("Differences").asStream();
                }
            } else if (enc.isStream()) {
                differencesStream[0] = enc.asStream();
            }
        }
    }

    /**
     * Subclasses return false to force the inherited mapper route in isCustomEncodingActive and
     * reverseMapChar.
     */
    protected boolean supportsDirectMapping() {
        return true;
    }

    /**
     * True only for BaseFont instances with platform id 1, 2 or 4.
     */
    static boolean isCompatibleFont(PdfFont font, int platformId, BaseEncoding fontData) {
        return TypeConverter.isInstance(font, BaseFont.class)
                && (platformId == 2 || platformId == 1 || platformId == 4);
    }

    /**
     * Decodes without checks: every two chars become one char parsed by IntParser, a string of two
     * chars or fewer is parsed whole, and empty input gives an empty string.
     */
    protected String unescapeName(String originalName) {
        String str;
        final int unitSize = 1;
        int i;
        TextBuilder2 sb = new TextBuilder2();

        i = 0;
        while (i < originalName.length()) {
            if (originalName.length() > unitSize * 2)
                str = StringHelper.substring(originalName, i, unitSize * 2);
            else
                str = StringHelper.substring(originalName, i);

            i += unitSize * 2;

            sb.append((char) IntParser.parse(str, 0x203));
        }

        return sb.toString();
    }

    /**
     * Overridable hook used by both getPathInfo methods; it evaluates isCustomEncodingActive again
     * on every call.
     */
    protected char[] mapCodeDefault(int code, boolean isEncoded, GlyphId[] identifier) {
        return mapCode(code, isEncoded, isCustomEncodingActive(), identifier);
    }
}
