/*
 * Picks substitute TrueType fonts for document fonts and remaps text runs onto them.
 * applyFallbacks walks each font that has used characters in the document's font manager. For each
 * one it looks for a candidate that covers the fonts in the fallback entry already stored for that
 * font, and it replaces that entry when a candidate is found. resolveFallback works on one text
 * run at a time: for a Type0 font with a usable cmap whose run holds a code inside the range
 * table, it loads the MingLiU and SimSun candidates that cover every code, takes the first, and
 * rewrites the run's codes as that font's glyph indices. Coverage is judged from a font's Unicode
 * cmap subtable when one exists, and otherwise by glyph lookups. The ApsHandle context and the
 * lazily built static range table are the only shared state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontfallback;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.FontRepository;
import com.belvovio.signature.internal.c.a.pd.exceptions.FontNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.chars.WidthFixer;
import com.belvovio.signature.internal.c.a.pd.internal.fallback.FallbackEntry;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontSettings;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.OperatingSystem;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapContext;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapSubtable;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.List;

public class FontFallbackResolver {
    /**
     * Every read and write of fallback entries and font-manager state goes through this handle's
     * document.
     */
    private ApsHandle context;
    /**
     * Static cache shared by all instances; it stays null until getUnicodeRanges first builds it.
     */
    protected static UnicodeRange[] ranges = null;

    public FontFallbackResolver(ApsHandle context) {
        this.context = context;
    }

    public void applyFallbacks() {
        // When no characters are recorded, the method returns here and the font-manager state is
        // left unchanged.
        if (context.getDocument().getResources().getFontManager().getTextInfo().getUsedCharacters().size() == 0)
            return;

        for (FontObject fontObject : context.getDocument().getResources().getFontManager().getTextInfo().getUsedCharacters().getFonts()) {
            TrueTypeFontProgram clientFont = findMatchingFont(fontObject, context.getDocument().getResources().getFontManager().getTextInfo().getUsedCharacters().getCharacters(fontObject));
            if (clientFont == null)
                continue;
            // A new entry replaces the looked-up one in the map, keyed by the same font object.
            FallbackEntry fallback = new FallbackEntry(fontObject, clientFont);
            context.getDocument().getResources().getFontManager().getFallbackEntries().put(fontObject, fallback);
        }

        // The state is set once after the loop, however many entries were replaced, including
        // none.
        context.getDocument().getResources().getFontManager().setState(14);
    }

    public FontDictionary resolveFallback(TextRun textRun, FontObject fontObject) {
        // The list order decides the winner: MingLiU, or MingLiU-ExtB, is added before SimSun, so
        // it is preferred when both cover the run.
        GenericList<TrueTypeFontProgram> fallbacks = collectFallbacksForRanges(fontObject, textRun);
        if (fallbacks.size() != 0) {
            TrueTypeFontProgram selectedFont = fallbacks.get_Item(0);

            // Mutates the run in place, so each item's code becomes a glyph index of the selected
            // font. Calling this twice on the same run would look up glyph indices as if they were
            // character codes.
            for (int i = 0; i < textRun.getItems().size(); i++)
                textRun.getItems().get_Item(i).setCode(selectedFont.getGlyphSource().getGlyphIndex(textRun.getItems().get_Item(i).getCode()));

            return selectedFont;
        } else
            return fontObject.getFontDictionary();
    }

    protected TrueTypeFontProgram findMatchingFont(FontObject fontObject, GenericList<Character> chars) {
        // single-element array receives the looked-up entry
        FallbackEntry[] fallbackRef = {null};
        // Returns null unless an entry already exists for this font object; only an existing entry
        // supplies the fonts that must be matched.
        if (!context.getDocument().getResources().getFontManager().getFallbackEntries().tryGetValue(fontObject, fallbackRef))
            return null;
        FallbackEntry fallback = fallbackRef[0];

        for (TrueTypeFontProgram matchingFont : fallback.getFonts()) {
            // The candidate list is rebuilt for every font in the entry, so the fonts are loaded
            // and checked again on each outer pass. The first candidate that covers the current
            // font wins.
            for (TrueTypeFontProgram clientFont : collectFallbackFonts(fontObject, chars)) {
                if (coversAll(clientFont, matchingFont))
                    return clientFont;
            }
        }
        return null;
    }

    /**
     * True only when every code in matchingFont's subtable also appears in clientFont's subtable.
     * An empty matching list therefore yields true, and a missing subtable on either side yields
     * false.
     */
    protected boolean coversAll(TrueTypeFontProgram clientFont, TrueTypeFontProgram matchingFont) {
        CmapSubtable subTable = getCoverage(clientFont);
        if (subTable == null)
            return false;

        CmapSubtable matchingSubTable = getCoverage(matchingFont);
        if (matchingSubTable == null)
            return false;

        List<Long> charCodes = subTable.getCharCodes();
        // Uses List.contains, so the check is linear per code: for example, 1,000 matching codes
        // against 20,000 client codes can take up to 20 million comparisons.
        for (Object code : matchingSubTable.getCharCodes()) {
            if (!charCodes.contains(TypeConverter.unboxTo(code, Long.class)))
                return false;
        }

        return true;
    }

    /**
     * Prefers the Unicode subtable. Otherwise it takes the first subtable of the first encoding
     * record that has any, and returns null when there is no cmap table or no record yields a
     * subtable.
     */
    protected CmapSubtable getCoverage(TrueTypeFontProgram clientFont) {
        CmapSubtable subTable;

        if (clientFont.getContext().getCmapTable() == null)
            return null;

        if ((subTable = clientFont.getContext().getCmapTable().getUnicodeSubtable()) == null) {
            for (CmapContext.EncodingRecord edef : clientFont.getContext().getCmapTable().getEncodingRecords()) {
                CmapSubtable[] subTables = clientFont.getContext().getCmapTable().getSubtables(edef.getPlatformId(), edef.getEncodingId());
                if (subTables.length != 0) {
                    subTable = subTables[0];
                    break;
                }
            }
        }

        return subTable;
    }

    protected GenericList<TrueTypeFontProgram> collectFallbackFonts(FontObject fontObject, GenericList<Character> chars) {
        GenericList<TrueTypeFontProgram> fallbacks = new GenericList<TrueTypeFontProgram>();
        // Type0 fonts with a usable cmap use only the built-in candidates and return before the
        // configured default font is considered.
        if (TypeConverter.isInstance(fontObject, Type0Font.class) && ((Type0Font) fontObject).hasUsableCmap()) {
            for (Character charObj : chars) {
                // One code from the ranges is enough to trigger the candidate search; the
                // candidates must still cover every character in the list, not only the ones in
                // the ranges.
                if (isCjk(TypeConverter.unboxTo(charObj, Character.class).charValue())) {
                    addDefaultFonts(fallbacks, chars);
                    break;
                }
            }

            return fallbacks;
        }

        String primaryFallbackFontName = FontSettings.getInstance().getDefaultFontName();
        // The configured default font is used only when it is enabled and its name is non-empty.
        // It is added only if it covers every character, so this path adds at most one font.
        if (FontSettings.getInstance().isDefaultFontEnabled() && !StringHelper.isNullOrEmpty(primaryFallbackFontName)) {
            Font foundFont;
            if ((foundFont = loadFont(primaryFallbackFontName)) == null)
                return fallbacks;

            if (coversCharacters(foundFont, chars))
                fallbacks.addItem(TypeConverter.asType(foundFont.getIFont(), TrueTypeFontProgram.class));
        }

        return fallbacks;
    }

    protected GenericList<TrueTypeFontProgram> collectFallbacksForRanges(FontObject fontObject, TextRun textRun) {
        GenericList<TrueTypeFontProgram> fallbacks = new GenericList<TrueTypeFontProgram>();
        // Unlike collectFallbackFonts, a font that is not Type0 or has no usable cmap gets no
        // configured default font here; the result is simply empty.
        if (!TypeConverter.isInstance(fontObject, Type0Font.class) || !((Type0Font) fontObject).hasUsableCmap()) {
            return fallbacks;
        }

        for (int i = 0; i < textRun.getItems().size(); i++) {
            // The range test is applied to the item's raw code, before resolveFallback turns it
            // into a glyph index.
            if (isCjk(textRun.getItems().get_Item(i).getCode())) {
                addDefaultFonts(fallbacks, textRun);
                break;
            }
        }

        return fallbacks;
    }

    protected void addDefaultFonts(GenericList<TrueTypeFontProgram> fallbacks, GenericList<Character> chars) {
        addMingLiU(fallbacks, chars);
        addFontIfCovers("SimSun", fallbacks, chars);
    }

    protected void addDefaultFonts(GenericList<TrueTypeFontProgram> fallbacks, TextRun textRun) {
        addMingLiU(fallbacks, textRun);
        addFontIfCovers("SimSun", fallbacks, textRun);
    }

    protected void addFontIfCovers(String fontName, GenericList<TrueTypeFontProgram> fallbacks, GenericList<Character> chars) {
        Font foundFont;
        if ((foundFont = loadFont(fontName)) == null)
            return;

        if (coversCharacters(foundFont, chars))
            fallbacks.addItem(TypeConverter.asType(foundFont.getIFont(), TrueTypeFontProgram.class));
    }

    /**
     * Same as the character-list overload, but coverage is checked against the codes of the run's
     * items.
     */
    protected final void addFontIfCovers(String fontName, GenericList<TrueTypeFontProgram> fallbacks, TextRun textRun) {
        Font foundFont;
        if ((foundFont = loadFont(fontName)) == null) {
            return;
        }

        if (coversRanges(foundFont, textRun)) {
            fallbacks.addItem(TypeConverter.asType(foundFont.getIFont(), TrueTypeFontProgram.class));
        }
    }

    /**
     * Turns FontNotFoundException into null so that callers can skip a missing font; any other
     * exception from the repository propagates.
     */
    protected Font loadFont(String name) {
        try {
            return FontRepository.findFont(name);
        } catch (FontNotFoundException ff) {
            return null;
        }
    }

    protected final void addFontIfCovers(Font foundFont, GenericList<TrueTypeFontProgram> fallbacks, GenericList<Character> chars) {
        if (coversCharacters(foundFont, chars))
            fallbacks.addItem(TypeConverter.asType(foundFont.getIFont(), TrueTypeFontProgram.class));
    }

    protected final void addFontIfCovers(Font foundFont, GenericList<TrueTypeFontProgram> fallbacks, TextRun textRun) {
        if (coversRanges(foundFont, textRun))
            fallbacks.addItem(TypeConverter.asType(foundFont.getIFont(), TrueTypeFontProgram.class));
    }

    /**
     * Returns false for a font that is absent or not TrueType. An empty character list yields
     * true, because neither loop finds a miss.
     */
    protected boolean coversCharacters(Font font, GenericList<Character> chars) {
        if (font.getIFont() == null || !TypeConverter.isInstance(font.getIFont(), TrueTypeFontProgram.class))
            return false;

        TrueTypeFontProgram fontTT = TypeConverter.asType(font.getIFont(), TrueTypeFontProgram.class);
        boolean covers = true;

        CmapSubtable charsSubTable = null;
        if (fontTT.getContext().getCmapTable() != null)
            charsSubTable = fontTT.getContext().getCmapTable().getUnicodeSubtable();

        if (charsSubTable != null) {
            List<Long> charsFont = charsSubTable.getCharCodes();
            for (Character pageChar : chars) {
                // Each char is widened to long to match the subtable's Long codes, so 'A' is
                // looked up as 65L.
                if (!charsFont.contains((long) TypeConverter.unboxTo(pageChar, Character.class).charValue())) {
                    covers = false;
                    break;
                }
            }

            return covers;
        }

        // Without a Unicode subtable, coverage falls back to glyph lookups: any code whose glyph
        // index WidthFixer reports as missing makes the font fail.
        for (Character ch : chars) {
            int g = fontTT.getGlyphSource().getGlyphIndex(TypeConverter.unboxTo((Object) ch, char.class).charValue());
            if (WidthFixer.isMissingGlyph(g)) {
                covers = false;
                break;
            }
        }

        return covers;
    }

    /**
     * Mirrors coversCharacters, but takes its codes from the run's items instead of a character
     * list.
     */
    protected boolean coversRanges(Font font, TextRun textRun) {
        if (font.getIFont() == null || !TypeConverter.isInstance(font.getIFont(), TrueTypeFontProgram.class))
            return false;

        TrueTypeFontProgram fontTT = TypeConverter.asType(font.getIFont(), TrueTypeFontProgram.class);
        boolean covers = true;

        CmapSubtable charsSubTable = null;
        if (fontTT.getContext().getCmapTable() != null)
            charsSubTable = fontTT.getContext().getCmapTable().getUnicodeSubtable();

        if (charsSubTable != null) {
            List<Long> charsFont = charsSubTable.getCharCodes();
            for (int i = 0; i < textRun.getItems().size(); i++) {
                if (!charsFont.contains((long) textRun.getItems().get_Item(i).getCode())) {
                    covers = false;
                    break;
                }
            }

            return covers;
        }

        for (int i = 0; i < textRun.getItems().size(); i++) {
            int g = fontTT.getGlyphSource().getGlyphIndex(textRun.getItems().get_Item(i).getCode());
            if (WidthFixer.isMissingGlyph(g)) {
                covers = false;
                break;
            }
        }

        return covers;
    }

    /**
     * Range bounds are inclusive at both ends: 0x4e00 and 0x9fff both match the first range, and
     * 0x4e2d matches it because it lies between them.
     */
    protected boolean isCjk(int codepoint) {
        for (UnicodeRange range : getUnicodeRanges()) {
            if (codepoint >= range.getStart() && codepoint <= range.getEnd())
                return true;
        }

        return false;
    }

    protected final void addMingLiU(GenericList<TrueTypeFontProgram> fallbacks, GenericList<Character> chars) {
        // MingLiU-ExtB is tried only when MingLiU is not found and isWindows10 reports true; if
        // neither font loads, nothing is added.
        Font font = loadFont("MingLiU");
        if (font == null) {
            if (!isWindows10()) {
                return;
            }

            font = loadFont("MingLiU-ExtB");
            if (font == null) {
                return;
            }
        }

        if (coversCharacters(font, chars))
            fallbacks.addItem(TypeConverter.asType(font.getIFont(), TrueTypeFontProgram.class));
    }

    /**
     * Same lookup order as the character-list overload, with coverage checked by coversRanges.
     */
    protected final void addMingLiU(GenericList<TrueTypeFontProgram> fallbacks, TextRun textRun) {
        Font font = loadFont("MingLiU");
        if (font == null) {
            if (!isWindows10())
                return;

            font = loadFont("MingLiU-ExtB");
            if (font == null) {
                return;
            }
        }

        if (coversRanges(font, textRun)) {
            fallbacks.addItem(TypeConverter.asType(font.getIFont(), TrueTypeFontProgram.class));
        }
    }

    protected final boolean isWindows10() {
        OperatingSystem system = Environment2.getOSVersion();
        // All three values must match exactly: platform code 2, major version 10 and minor version
        // 0.
        return system.getPlatform() == 2 && system.getVersion().getMajor() == 10 && system.getVersion().getMinor() == 0;
    }

    protected static UnicodeRange[] getUnicodeRanges() {
        // The range table is built on first use and then reused; callers read it but none of the
        // shown code modifies it.
        if (ranges == null) {
            ranges = new UnicodeRange[]{
                    new UnicodeRange(0x4e00, 0x9fff),
                    new UnicodeRange(0x3400, 0x4dff),
                    new UnicodeRange(0x20000, 0x2a6df),
                    new UnicodeRange(0x2a700, 0x2b73f),
                    new UnicodeRange(0x2b740, 0x2b81f),
                    new UnicodeRange(0x2b820, 0x2ceaf),
                    new UnicodeRange(0xf900, 0xfaff),
                    new UnicodeRange(0x2f800, 0x2fa1f),
            };
        }

        return ranges;
    }

    /**
     * Holds a pair of inclusive code-point bounds for isCjk. The setters leave the values mutable,
     * and nothing checks that start is not greater than end.
     */
    protected static class UnicodeRange {
        private int start;
        private int end;

        public UnicodeRange(int start, int end) {
            setStart(start);
            setEnd(end);
        }

        public int getStart() {
            return start;
        }

        public void setStart(int value) {
            this.start = value;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int value) {
            this.end = value;
        }
    }
}
