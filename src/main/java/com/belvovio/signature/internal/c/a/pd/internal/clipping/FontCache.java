/*
 * Collects the fonts a document uses into a font table and a font directory of font streams,
 * loaded by readTables from the header offsets and written back by writeTables. resolveFont turns
 * each text run's font into a table index, trying in turn the last resolved font, a cached run
 * mapping, an already indexed font with matching name and glyph widths, a same-named system font,
 * and finally embedding the run's font data. Its maps and lastFont fields persist across calls, so
 * each result shapes later lookups, and extra results come back through one-element arrays.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.binary.DataItemList;
import com.belvovio.signature.internal.c.a.pd.internal.binary.FontHeader;
import com.belvovio.signature.internal.c.a.pd.internal.binary.StreamRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.StringTableRecord;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.font2.FontConverter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.hashing.HashProvider;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Byte;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tables.FontRecord;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontCache {
    /**
     * Font registered as the fallback once the embedding limit is reached, and used for the
     * per-size styles in spaceFontBySize.
     */
    private final String defaultFontName = "Times New Roman";

    public StringTableRecord fontTable = new StringTableRecord();
    private DataItemList fontDirectory = new DataItemList();
    /**
     * Fast-path cache holding the full name, index and style flags of the most recently resolved
     * font; the index is -1 until one is resolved.
     */
    private String lastFontName = "";
    private int lastFontIndex = -1;
    private int lastFontFlags = 0;

    /**
     * Style keys (full name plus style) of runs resolved to a system font; a run whose key is
     * listed gets its normalized flags added to the returned style.
     */
    private List<String> usedStyleKeys = new ArrayList<String>();
    /**
     * runToFont caches each run's chosen font, fontIndexByFont maps fonts to table indices,
     * fontIndexByKey holds embedded fonts keyed by stream hash, and styleIndexByKey stores the
     * returned style per index-plus-fontKey string.
     */
    private Map<TextStyle, TrueTypeFont> runToFont = new HashMap<TextStyle, TrueTypeFont>();
    private Map<TrueTypeFont, Integer> fontIndexByFont = new HashMap<TrueTypeFont, Integer>();
    private Map<String, Integer> fontIndexByKey = new HashMap<String, Integer>();
    private Map<String, Integer> styleIndexByKey = new HashMap<String, Integer>();

    private Map<String, Map<Float, Float>> widthCache = new HashMap<String, Map<Float, Float>>();
    private Map<Float, TextStyle> spaceFontBySize = new HashMap<Float, TextStyle>();

    public DataItemList getFontDirectory() {
        return this.fontDirectory;
    }

    public void readTables(final DocumentContext context) {
        // The table is read from the header's font-table offset; the directory is skipped when its
        // header size is zero, leaving it empty.
        context.getReader().getBaseStream().seek(context.getHeader().fontTableOffset, 0);
        this.fontTable.deserialize(context.getReader());

        if (context.getHeader().fontDirectorySize == 0) {
            return;
        }

        context.getReader().getBaseStream().seek(context.getHeader().fontDirectoryOffset, 0);
        this.fontDirectory.deserialize(context.getReader());
    }

    public int registerFont(String fontName, String unicodeRanges) {
        int fontIndex;
        // quick test not trying to find font again by name
        if (StringHelper.areEqual(this.lastFontName, fontName)) {
            fontIndex = this.lastFontIndex;
        } else {
            // register font, if not already registered
            fontIndex = this.fontTable.indexOfName(fontName);

            if (fontIndex == -1) {
                FontHeader record = FontHeader.create();
                record.setUnicodeRanges(unicodeRanges);
                record.setName(fontName);

                // The new header's index is the table size before the append, e.g. 3 when the
                // table held 3 entries.
                fontIndex = this.fontTable.getEntries().size();
                this.fontTable.getEntries().add(record);
            } else {
                this.lastFontName = fontName;
                this.lastFontIndex = fontIndex;
            }
        }

        return fontIndex;
    }

    protected static String computeStreamHash(Stream stream) {
        byte[] hash = new HashProvider().computeHash(stream);
        // Hashing reads the stream, so it is rewound to position 0; resolveFont then copies the
        // same stream into the font directory.
        stream.seek(0, 0);

        TextBuilder2 sb2 = new TextBuilder2();
        for (int i = 0; i < hash.length; i++) {
            // Appends each hash byte as two hex digits, so the text is twice as long as the hash.
            sb2.append(Byte.toText(hash[i], "x2"));
        }

        return sb2.toString();
    }

    /**
     * Returns the full name without style words and reports bold as bit 1 and italic as bit 2 in
     * styleFlags[0], which is reset first.
     */
    private static String normalizeFontName(TrueTypeFont font, int[] styleFlags) {
        String fontName = font.getFullName();

        styleFlags[0] = 0;
        // A '+' at index 6 marks a six-character prefix that is cut off; for
        // ABCDEF+Arial-BoldItalic the base is Arial-BoldItalic, and removing Bold and Italic sets
        // the flags to 3 and leaves Arial- before the separators are stripped.
        if (fontName.length() > 0x07 && fontName.charAt(0x06) == '+') {
            // strip the subset prefix, e.g. aaaaaa+Abc-xyz
            String baseName = StringHelper.substring(fontName, 0x07);
            int styleStart;

            if ((styleStart = StringHelper.indexOf(StringHelper.toLower(baseName), "bold")) != -1) {
                styleFlags[0] |= 1;
                baseName = StringHelper.remove(baseName, styleStart, 4);
            }

            if ((styleStart = StringHelper.indexOf(StringHelper.toLower(baseName), "italic")) != -1) {
                styleFlags[0] |= 2;
                baseName = StringHelper.remove(baseName, styleStart, 6);
            }

            if ((styleStart = StringHelper.indexOf(StringHelper.toLower(baseName), "underline")) != -1) {
                baseName = StringHelper.remove(baseName, styleStart, 9);
            }

            // dstrikeout is checked before strikeout so it is removed whole rather than leaving a
            // stray d.
            if ((styleStart = StringHelper.indexOf(StringHelper.toLower(baseName), "dstrikeout")) != -1) {
                baseName = StringHelper.remove(baseName, styleStart, 10);
            }

            if ((styleStart = StringHelper.indexOf(StringHelper.toLower(baseName), "strikeout")) != -1) {
                baseName = StringHelper.remove(baseName, styleStart, 9);
            }

            if ((styleStart = StringHelper.indexOf(StringHelper.toLower(baseName), "light")) != -1) {
                baseName = StringHelper.remove(baseName, styleStart, 5);
            }

            return StringHelper.stripChars(baseName, ' ', '+', '-', ':', ';', ',');
        }

        // Names without the prefix only lose bold and italic, trimmed after each removal; Arial
        // Bold becomes Arial with flags 1.
        int styleStart;

        if ((styleStart = StringHelper.indexOf(StringHelper.toLower(fontName), "bold")) != -1) {
            styleFlags[0] |= 1;
            fontName = StringHelper.remove(fontName, styleStart, 4);
            fontName = fontName.trim();
        }

        if ((styleStart = StringHelper.indexOf(StringHelper.toLower(fontName), "italic")) != -1) {
            styleFlags[0] |= 2;
            fontName = StringHelper.remove(fontName, styleStart, 6);
            fontName = fontName.trim();
        }

        return fontName;
    }

    /**
     * Returns the width of a space for the key and size, measuring it with the given style's font
     * only on the first request and reusing the stored value afterwards.
     */
    private float getCachedWidth(String fontKey, float fontSize, TextStyle font) {
        Map<Float, Float> sizeCache;
        boolean hasFont = (sizeCache = widthCache.get(fontKey)) != null;

        if (!hasFont) {
            widthCache.put(fontKey, sizeCache = new HashMap<Float, Float>());
        }

        if (!hasFont || !sizeCache.containsKey(fontSize)) {
            sizeCache.put(fontSize, font.getFont().measureChar(' ', fontSize));
        }

        return sizeCache.get(fontSize);
    }

    /**
     * Keeps one default-font style per size so the fallback path can measure text without
     * recreating the font.
     */
    private void ensureSpaceFont(float fontSize) {
        if (!this.spaceFontBySize.containsKey(fontSize))
            this.spaceFontBySize.put(fontSize,
                    SystemFontMapper.getInstance().createFont(this.defaultFontName, fontSize, 0));
    }

    /**
     * Builds a directory entry either from FontConverter output, which fills the record through
     * the array, or by parsing the data, writing the record and then copying the original bytes
     * after it. The record goes into the font table and its index into the entry's flags.
     */
    private int addFontStream(Stream in, boolean convertFont) {
        FontRecord record = null;
        Stream output = new MemoryStream2();

        if (convertFont) {
            FontRecord[] fontRecordOut = new FontRecord[]{record};
            FontConverter.convert(in, output, true, fontRecordOut);
            record = fontRecordOut[0];
        } else {
            record = FontParser.parseFontData(in, in.getLength());
            record.writeTo(new BinaryWriter2(output));
            // Parsing moved the stream position, so it is rewound before the raw data is copied.
            in.seek(0, 0);
            BitTest.copy(in, output);
        }

        int fontIndex = this.fontTable.addEntry(record);
        StreamRecord fontData = new StreamRecord();
        // Hidden when minorFlag is 1 and compressed when serialNumber, read as unsigned, exceeds
        // 500; the size is set to 0xFFFFFFFF and the index is narrowed to short for the flags.
        fontData.setHidden(record.minorFlag == 1);
        fontData.setCompressed((record.serialNumber & 0xffffffffL) > 500);
        fontData.setSize(0xFFFFFFFFL);
        fontData.setFlags((short) fontIndex);
        output.seek(0, 0);

        fontData.stream = output;
        this.fontDirectory.getItems().add(fontData);

        return fontIndex;
    }

    /**
     * True when every glyph of l other than its default glyph maps in d to the same character with
     * an equal advance at fontSize; an l with no such glyphs matches any d.
     */
    private static boolean fontsMatch(TrueTypeFont d, TrueTypeFont l, float fontSize) {
        for (java.util.Map.Entry entry : l.getCmap().getGlyphMap().entrySet()) {
            Glyph g1 = (Glyph) entry.getValue();
            if (g1 == l.getCmap().getDefaultGlyph())
                continue;
            char ch = g1.getCharacter();

            Glyph g2 = d.getCmap().getGlyph(ch);
            if (g2 == null || g2.getCharacter() != ch)
                return false;

            if (!FloatUtil.areEqual(d.measureChar(ch, fontSize), l.measureChar(ch, fontSize)))
                return false;
        }

        return true;
    }

    /**
     * Returns the first indexed font whose normalized name equals fontName, whose style test
     * passes, whose cmap is at least as large as the run font's and whose glyph widths match; null
     * when none qualifies.
     */
    private TrueTypeFont findMatchingFont(TextStyle run, String fontName, int styleFlags) {
        for (java.util.Iterator<TrueTypeFont> i = this.fontIndexByFont.keySet().iterator(); i.hasNext(); ) {
            TrueTypeFont d = i.next();
            int xxyy = 0;
            int[] nameFlags = new int[]{xxyy};

            String _name = normalizeFontName(d, nameFlags);
            int _flags = nameFlags[0];

            if (_name.equals(fontName) && (_flags == styleFlags || d.getGlyphCount() == (styleFlags & 0xF))) {
                if (d.getCmap().size() < run.getFont().getCmap().size())
                    continue;
                if (fontsMatch(d, run.getFont(), run.getSize())) {
                    return d;
                }
            }
        }

        return null;
    }

    /**
     * styleFlags[0] is ORed into the normalized flags on entry and replaced by the style to emit
     * on return. width[0] is reduced by the space width when str is a single space; in the
     * default-font fallback a non-space str has its measured width subtracted instead; otherwise
     * width[0] becomes 0.
     */
    public int resolveFont(TextStyle run, boolean convertFont, int[] styleFlags, String str, float[] width,
                           float fontSize) {
        TextStyle font = null;
        int _flags = 0;
        int[] nameFlags = new int[]{_flags};
        String _name = normalizeFontName(run.getFont(), nameFlags);
        _flags = nameFlags[0] | styleFlags[0];

        // fontKey joins the full name with decorations|style as text, e.g. Arial and 3 give
        // Arial3; the width and style caches prefix it with the font index, as in 2Arial3.
        String fontKey = run.getFont().getFullName() + (run.getDecorations() | run.getStyle());
        String styleKey = run.getFont().getFullName() + run.getStyle();

        // A lone space gets a system font of the normalized name at the run size, which later
        // steps use to measure the space width.
        if (str != null && str.equals(" ")) {
            font = SystemFontMapper.getInstance().createFont(_name, run.getSize(), _flags & 0xF);
        }

        // Same font and flags as the previous call; the space width is subtracted only when the
        // system font's family name equals the normalized name.
        if (this.lastFontName.equals(run.getFont().getFullName()) && _flags == this.lastFontFlags) {
            styleFlags[0] = (run.getDecorations() | run.getStyle()) | (this.usedStyleKeys.contains(styleKey) ? _flags : 0);
            width[0] -= str != null && (str.equals(" ")) && font != null
                    && font.getFont().getFamilyName().equals(_name) ?
                    getCachedWidth(this.lastFontIndex + fontKey, run.getSize(), font) : width[0];
            return this.lastFontIndex;
        }

        // A run seen before reuses its font's index and the style stored for that index and key,
        // computing and storing the style when absent.
        if (this.runToFont.containsKey(run)) {
            int result = this.fontIndexByFont.get(this.runToFont.get(run));
            if (this.styleIndexByKey.containsKey(result + fontKey)) {
                styleFlags[0] = this.styleIndexByKey.get(result + fontKey);
            } else {
                styleFlags[0] = (run.getDecorations() | run.getStyle()) | (this.usedStyleKeys.contains(styleKey) ? _flags : 0);
                this.styleIndexByKey.put(result + fontKey, styleFlags[0]);
            }
            width[0] -= (str != null && str.equals(" ")) ? getCachedWidth(result + fontKey, run.getSize(), font) : width[0];

            this.lastFontName = run.getFont().getFullName();
            this.lastFontIndex = result;
            this.lastFontFlags = _flags;

            return result;
        }

        TrueTypeFont mf = findMatchingFont(run, _name, _flags);
        if (mf != null) {
            int result = this.fontIndexByFont.get(mf);
            styleFlags[0] = (run.getDecorations() | run.getStyle()) | (this.usedStyleKeys.contains(styleKey) ? _flags : 0);
            width[0] -= (str != null && str.equals(" ")) ? getCachedWidth(result + fontKey, run.getSize(), font) : width[0];

            this.runToFont.put(run, mf);
            this.styleIndexByKey.put(result + fontKey, styleFlags[0]);
            this.lastFontName = run.getFont().getFullName();
            this.lastFontIndex = result;
            this.lastFontFlags = _flags;

            return result;
        }

        // fontIndexByKey grows only when a font is embedded, so after 64 embeddings every new font
        // falls back to the default font, measured with a per-size style from ensureSpaceFont.
        if (this.fontIndexByKey.size() >= 64) {
            // exceeded limit of distinct fonts
            int useFontIndex = registerFont(this.defaultFontName, StringHelper.EMPTY);
            ensureSpaceFont(fontSize);
            if (str != null && str.equals(" ")) {
                width[0] -= getCachedWidth(useFontIndex + this.defaultFontName + _flags, fontSize,
                        this.spaceFontBySize.get(fontSize));
            } else {
                width[0] -= (str != null) ? this.spaceFontBySize.get(fontSize).getFont().measureString(str, fontSize) : width[0];
            }
            return useFontIndex;
        }

        if (font == null) {
            font = SystemFontMapper.getInstance().createFont(_name, fontSize, _flags & 0xF);
        }

        // The system font is used when the name is not symbol, its family matches, its cmap has at
        // least as many entries and all run glyph widths agree; it is registered by family name
        // and the run font is indexed under that index.
        if (!_name.toLowerCase().equals("symbol") && matchesFontName(font.getFont().getFamilyName(), _name)
                && font.getFont().getCmap().size() >= run.getFont().getCmap().size()
                && fontsMatch(font.getFont(), run.getFont(), fontSize)) {

            // canonical font does exist in system
            int useFontIndex = registerFont(font.getFont().getFamilyName(), StringHelper.EMPTY);
            styleFlags[0] = (run.getDecorations() | run.getStyle()) | _flags;
            width[0] -= (str != null && str.equals(" ")) ? getCachedWidth(useFontIndex + fontKey, fontSize, font) :
                    width[0];

            this.fontIndexByFont.put(run.getFont(), useFontIndex);
            this.runToFont.put(run, run.getFont());
            this.styleIndexByKey.put(useFontIndex + fontKey, (run.getDecorations() | run.getStyle()) | _flags);
            this.usedStyleKeys.add(styleKey);

            this.lastFontName = run.getFont().getFullName();
            this.lastFontIndex = useFontIndex;
            this.lastFontFlags = _flags;

            return useFontIndex;
        } else {
            // canonical font does not exist in system, add the font as stream
            Stream stream = run.getFont().getEncoding().getStream();
            try {
                String pdfFontKey = computeStreamHash(stream) + fontKey;
                int useFontIndex = addFontStream(stream, convertFont);
                styleFlags[0] = (run.getDecorations() | run.getStyle());
                width[0] = 0;
                this.fontIndexByKey.put(pdfFontKey, useFontIndex);
                this.fontIndexByFont.put(run.getFont(), useFontIndex);
                this.runToFont.put(run, run.getFont());
                this.styleIndexByKey.put(useFontIndex + fontKey, (run.getDecorations() | run.getStyle()));

                this.lastFontName = run.getFont().getFullName();
                this.lastFontIndex = useFontIndex;
                this.lastFontFlags = _flags;

                return useFontIndex;
            } finally {
                if (stream != null) {
                    stream.dispose();
                }

            }
        }
    }

    /**
     * An exact match passes; otherwise spaces are removed from the actual name and each word of
     * the canonical name, split on '-' if present or else on spaces, must occur in it under the
     * current culture's comparison. E.g. Arial Narrow against Arial-Narrow searches ArialNarrow
     * for Arial and Narrow.
     */
    private boolean matchesFontName(String actualName, String canonicalName) {
        if (actualName.equals(canonicalName))
            return true;
        if (actualName.contains(" ")) {
            actualName = actualName.replace(" ", StringHelper.EMPTY);
        }

        String[] words;
        if (canonicalName.contains("-")) {
            words = StringHelper.split(canonicalName, '-');
        } else {
            words = StringHelper.split(canonicalName, ' ');
        }

        for (String word : words) {
            if (CultureInfo2.getCurrent().getCompareInfo().indexOf(actualName, word, 268435456L) < 0) {
                return false;
            }
        }
        return true;
    }

    // store the document font definition entries into actual FontTable /FontDir tables
    public void writeTables(final DocumentContext context) {
        context.writeFontTable(this.fontTable);
        // The directory is attached to the target before it is written.
        this.fontDirectory.attach(context.getTarget());
        context.writeFontDirectory(this.fontDirectory);
    }
}
