/*
 * Builds, once per process, a table of fonts for each writing script and hands it to callers. The
 * private constructor first fills fontNames with candidate family-name lists and then builds
 * fonts, because loadFonts reads this.fontNames by the script's ordinal; swapping those steps
 * would index a null array. For each script, loadFonts creates every candidate at size 10 and
 * accepts it if its name matches or it can draw every sample code point from getUnicodeRanges. If
 * nothing qualifies, the row is replaced by every family from fontSource that draws all samples.
 */
package com.belvovio.signature.internal.c.a.s.internal.font;

import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.c.a.s.internal.fontcreation.FontCreator;
import com.belvovio.signature.internal.c.a.s.internal.fonts4.DefaultFontHolder;
import com.belvovio.signature.internal.c.a.s.internal.fonts4.FontHolderBase;

import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScriptFontCache {

    /**
     * Shared by every lookup: FontCreator builds each candidate through it, and loadFontsForRanges
     * enumerates its families when no candidate qualifies.
     */
    private static FontHolderBase fontSource = new DefaultFontHolder();

    /**
     * Stays null until the first getInstance call creates the cache.
     */
    private static ScriptFontCache instance = null;


    /**
     * Keyed by script; getScale reads it and answers 1 for a script with no entry.
     */
    private Map<ScriptRange, Float> scales = null;


    /**
     * One row of family names per script, indexed by ScriptRange ordinal; the last row serves the
     * null script in loadFonts.
     */
    private String[][] fontNames = (String[][]) null;


    /**
     * Rows follow the order of the loadFonts calls in buildFonts, so they are not indexed by
     * ordinal the way fontNames is; the last row comes from loadFonts(null).
     */
    private Font[][] fonts = (Font[][]) null;


    private ScriptFontCache() {
        // Allocated first so getScale finds a map even though nothing else here depends on it
        // during construction.
        this.scales = new HashMap<ScriptRange, Float>();

        this.fontNames = buildFontNames();

        // Must follow buildFontNames, since every loadFonts call indexes this.fontNames.
        this.fonts = buildFonts();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; that first call
     * carries the whole cost of creating and probing every font, because the constructor loads all
     * rows eagerly.
     */
    public static ScriptFontCache getInstance() {
        return instance == null ? (instance = new ScriptFontCache()) : (instance);
    }

    /**
     * The row order here is the contract with loadFonts: row i must hold the names for the
     * ScriptRange whose ordinal is i, so reordering entries here or in ScriptRange changes which
     * names a script gets. The method also stores the array in the field before returning, and the
     * constructor assigns the same array again.
     */
    private String[][] buildFontNames() {
        fontNames = new String[][]{
                getHanFonts(), getArabicFonts(), getThaiFonts(), getDevanagariFonts(),
                getTamilFonts(), getTeluguFonts(), getTibetanFonts(), getMongolianFonts(),
                getEthiopicFonts(), getSyriacFonts(), getThaanaFonts(), getArmenianFonts(),
                getGeorgianFonts(), getLatinFonts(), getFallbackFonts(), getLaoFonts(),
                getKhmerFonts(), getLogicalFonts(), getCjkFonts(), getCjkUiFonts(),
                getYiFonts(), getCherokeeFonts(), getCanadianFonts(), getKoreanFonts(),
                getJapaneseFonts(), getBengaliFonts(), getGurmukhiFonts(), getKannadaFonts(),
                getMalayalamFonts(), getOriyaFonts(), getSinhalaFonts(), getKoreanFallbackFonts(),
                getCjkFallbackFonts(), getJapaneseUiFonts(), getDefaultFont(), getArialUnicodeFonts()
        };
        return fontNames;
    }

    /**
     * Each call reads fontNames and creates fonts, so this runs only after buildFontNames; the
     * final loadFonts(null) takes the last name row and skips the glyph checks.
     */
    private Font[][] buildFonts() {
        return new Font[][]{
                loadFonts(ScriptRange.CJK), loadFonts(ScriptRange.ARABIC), loadFonts(ScriptRange.THAI),
                loadFonts(ScriptRange.HINDI), loadFonts(ScriptRange.TAMIL), loadFonts(ScriptRange.TELUGU),
                loadFonts(ScriptRange.TIBET), loadFonts(ScriptRange.MONGOL), loadFonts(ScriptRange.ETHIOPIC),
                loadFonts(ScriptRange.SYRIAC), loadFonts(ScriptRange.THAANA), loadFonts(ScriptRange.ARMENIAN),
                loadFonts(ScriptRange.GEORGIAN), loadFonts(ScriptRange.SUPERSCRIPT), loadFonts(ScriptRange.SUBSCRIPT),
                loadFonts(ScriptRange.LAO), loadFonts(ScriptRange.KHMER), loadFonts(ScriptRange.THAI_EXTRA),
                loadFonts(ScriptRange.HIRAGANA), loadFonts(ScriptRange.KATAKANA), loadFonts(ScriptRange.YI_SYLLABLES),
                loadFonts(ScriptRange.CHEROKEE), loadFonts(ScriptRange.CANADIAN_ABORIGINAL),
                loadFonts(ScriptRange.HANGUL_JAMO), loadFonts(ScriptRange.FULLWIDTH), loadFonts(ScriptRange.BENGALI),
                loadFonts(ScriptRange.GUJARATI), loadFonts(ScriptRange.KANNADA), loadFonts(ScriptRange.MALAYALAM),
                loadFonts(ScriptRange.ORIYA), loadFonts(ScriptRange.SINHALA), loadFonts(ScriptRange.HANGUL_SYLLABLES),
                loadFonts(ScriptRange.HIGH_AND_LOW_SURROGATES), loadFonts(ScriptRange.MATHEMATICAL_OPERATORS),
                loadFonts(ScriptRange.LATIN),
                loadFonts(null)
        };
    }

    /**
     * Returns the internal array, not a copy, so a caller writing into it changes what this cache
     * holds for everyone.
     */
    public String[][] getFontNames() {
        return this.fontNames;
    }

    /**
     * Also the live array; its rows were fixed in the constructor and are never rebuilt.
     */
    public Font[][] getFonts() {
        return this.fonts;
    }

    /**
     * Each static getter returns a clone of the FontNames array, so callers can reorder or
     * overwrite entries without touching the shared list; the shallow clone is enough because
     * String elements cannot change.
     */
    public static String[] getSymbolFonts() {
        return (String[]) FontNames.symbolFonts.clone();
    }

    public static String[] getHanFonts() {
        return (String[]) FontNames.hanFonts.clone();
    }

    public static String[] getArabicFonts() {
        return (String[]) FontNames.arabicFonts.clone();
    }

    public static String[] getThaiFonts() {
        return (String[]) FontNames.thaiFonts.clone();
    }

    public static String[] getDevanagariFonts() {
        return (String[]) FontNames.devanagariFonts.clone();
    }

    public static String[] getTamilFonts() {
        return (String[]) FontNames.tamilFonts.clone();
    }

    public static String[] getTeluguFonts() {
        return (String[]) FontNames.teluguFonts.clone();
    }

    public static String[] getTibetanFonts() {
        return (String[]) FontNames.tibetanFonts.clone();
    }

    public static String[] getMongolianFonts() {
        return (String[]) FontNames.mongolianFonts.clone();
    }

    public static String[] getEthiopicFonts() {
        return (String[]) FontNames.ethiopicFonts.clone();
    }

    public static String[] getSyriacFonts() {
        return (String[]) FontNames.syriacFonts.clone();
    }

    public static String[] getThaanaFonts() {
        return (String[]) FontNames.thaanaFonts.clone();
    }

    public static String[] getArmenianFonts() {
        return (String[]) FontNames.armenianFonts.clone();
    }

    public static String[] getGeorgianFonts() {
        return (String[]) FontNames.georgianFonts.clone();
    }

    public static String[] getLatinFonts() {
        return (String[]) FontNames.latinFonts.clone();
    }

    public static String[] getFallbackFonts() {
        return (String[]) FontNames.fallbackFonts.clone();
    }

    public static String[] getLaoFonts() {
        return (String[]) FontNames.laoFonts.clone();
    }

    public static String[] getKhmerFonts() {
        return (String[]) FontNames.khmerFonts.clone();
    }

    public static String[] getLogicalFonts() {
        return (String[]) FontNames.logicalFonts.clone();
    }

    public static String[] getCjkFonts() {
        return (String[]) FontNames.cjkFonts.clone();
    }

    public static String[] getCjkUiFonts() {
        return (String[]) FontNames.cjkUiFonts.clone();
    }

    public static String[] getYiFonts() {
        return (String[]) FontNames.yiFonts.clone();
    }

    public static String[] getCherokeeFonts() {
        return (String[]) FontNames.cherokeeFonts.clone();
    }

    public static String[] getCanadianFonts() {
        return (String[]) FontNames.canadianFonts.clone();
    }

    public static String[] getKoreanFonts() {
        return (String[]) FontNames.koreanFonts.clone();
    }

    public static String[] getJapaneseFonts() {
        return (String[]) FontNames.japaneseFonts.clone();
    }

    public static String[] getBengaliFonts() {
        return (String[]) FontNames.bengaliFonts.clone();
    }

    public static String[] getGurmukhiFonts() {
        return (String[]) FontNames.gurmukhiFonts.clone();
    }

    public static String[] getKannadaFonts() {
        return (String[]) FontNames.kannadaFonts.clone();
    }

    public static String[] getMalayalamFonts() {
        return (String[]) FontNames.malayalamFonts.clone();
    }

    public static String[] getOriyaFonts() {
        return (String[]) FontNames.oriyaFonts.clone();
    }

    public static String[] getSinhalaFonts() {
        return (String[]) FontNames.sinhalaFonts.clone();
    }

    public static String[] getCjkFallbackFonts() {
        return (String[]) FontNames.cjkFallbackFonts.clone();
    }

    public static String[] getKoreanFallbackFonts() {
        return (String[]) FontNames.koreanFallbackFonts.clone();
    }

    public static String[] getJapaneseUiFonts() {
        return (String[]) FontNames.japaneseUiFonts.clone();
    }

    public static String[] getDefaultFont() {
        return (String[]) FontNames.defaultFont.clone();
    }

    public static String[] getArialUnicodeFonts() {
        return (String[]) FontNames.arialUnicodeFonts.clone();
    }

    // Each range is {first code point, last code point, sample code point tested with canDisplay}.
    public static int[][] getUnicodeRanges(ScriptRange script) {
        int cjkRange1_start = 19968;
        int cjkRange1_end = 40911;
        int cjkRange1_default = 19968;
        int cjkRange2_start = 63744;
        int cjkRange2_end = 64255;
        int cjkRange2_default = 63744;
        int cjkRange3_start = 131072;
        int cjkRange3_end = 173791;
        int cjkRange3_default = 131072;
        int basicArabicRange_start = 1536;
        int basicArabicRange_end = 1791;
        int basicArabicRange_default = 1536;
        int extendedArabicRange1_start = 64336;
        int extendedArabicRange1_end = 65023;
        int extendedArabicRange1_default = 64336;
        int extendedArabicRange2_start = 65136;
        int extendedArabicRange2_end = 65279;
        int extendedArabicRange2_default = 65136;
        int basicThaiRange_start = 3584;
        int basicThaiRange_end = 3632;
        int basicThaiRange_default = 3585;
        int upperThaiRange_start = 3663;
        int upperThaiRange_end = 3711;
        int upperThaiRange_default = 3585;
        int extendedThaiRange_start = 3633;
        int extendedThaiRange_end = 3662;
        int extendedThaiRange_default = 3585;
        int basicDevanagariRange_start = 2304;
        int basicDevanagariRange_end = 2431;
        int basicDevanagariRange_default = 2308;
        int extendedDevanagariRange_start = 43232;
        int extendedDevanagariRange_end = 43263;
        int extendedDevanagariRange_default = 43232;
        int basicTamilRange_start = 2944;
        int basicTamilRange_end = 3071;
        int basicTamilRange_default = 2946;
        int basicTeluguRange_start = 3072;
        int basicTeluguRange_end = 3199;
        int basicTeluguRange_default = 3072;
        int basicTibetanRange_start = 3840;
        int basicTibetanRange_end = 4095;
        int basicTibetanRange_default = 3840;
        int basicMongolianRange_start = 6144;
        int basicMongolianRange_end = 6319;
        int basicMongolianRange_default = 6144;
        int basicEthiopicRange_start = 4608;
        int basicEthiopicRange_end = 4991;
        int basicEthiopicRange_default = 4608;
        int basicSyriacRange_start = 1792;
        int basicSyriacRange_end = 1871;
        int basicSyriacRange_default = 1808;
        int basicThaanaRange_start = 1920;
        int basicThaanaRange_end = 1983;
        int basicThaanaRange_default = 1920;
        int basicArmenianRange_start = 1328;
        int basicArmenianRange_end = 1423;
        int basicArmenianRange_default = 1329;
        int extendedArmenianRange_start = 64275;
        int extendedArmenianRange_end = 64279;
        int extendedArmenianRange_default = 64275;
        int basicGeorgianRange_start = 4256;
        int basicGeorgianRange_end = 4351;
        int basicGeorgianRange_default = 4304;
        int superscriptRange1_start = 8304;
        int superscriptRange1_end = 8305;
        int superscriptRange1_default = 8304;
        int superscriptRange2_start = 8308;
        int superscriptRange2_end = 8319;
        int superscriptRange2_default = 8308;
        int subscriptRange_start = 8320;
        int subscriptRange_end = 8351;
        int subscriptRange_default = 8320;
        int mathematicalOperatorsRange_start = 8704;
        int mathematicalOperatorsRange_end = 8959;
        int mathematicalOperatorsRange_default = 8712;
        int laoRange_start = 3712;
        int laoRange_end = 3839;
        int laoRange_default = 3713;
        int khmerRange_start = 6016;
        int khmerRange_end = 6143;
        int khmerRange_default = 6016;
        int hiraganaRange_start = 12352;
        int hiraganaRange_end = 12447;
        int hiraganaRange_default = 12353;
        int katakanaRange_start = 12448;
        int katakanaRange_end = 12543;
        int katakanaRange_default = 12449;
        int yiSyllablesRange_start = 40960;
        int yiSyllablesRange_end = 42127;
        int yiSyllablesRange_default = 40960;
        int cherokeeRange_start = 5024;
        int cherokeeRange_end = 5119;
        int cherokeeRange_default = 5024;
        int canadianRange_start = 5120;
        int canadianRange_end = 5759;
        int canadianRange_default = 5121;
        int hangulJamoRange1_start = 4352;
        int hangulJamoRange1_end = 4607;
        int hangulJamoRange1_default = 4352;
        int hangulJamoRange2_start = 12592;
        int hangulJamoRange2_end = 12686;
        int hangulJamoRange2_default = 12593;
        int fullwidthRange1_start = 65281;
        int fullwidthRange1_end = 65374;
        int fullwidthRange1_default = 65281;
        int fullwidthRange2_start = 65504;
        int fullwidthRange2_end = 65510;
        int fullwidthRange2_default = 65504;
        int bengaliRange_start = 2433;
        int bengaliRange_end = 2554;
        int bengaliRange_default = 2437;
        int gujaratiRange_start = 2689;
        int gujaratiRange_end = 2801;
        int gujaratiRange_default = 2693;
        int kannadaRange_start = 3202;
        int kannadaRange_end = 3314;
        int kannadaRange_default = 3205;
        int malayalamRange_start = 3328;
        int malayalamRange_end = 3455;
        int malayalamRange_default = 3333;
        int oriyaRange_start = 2816;
        int oriyaRange_end = 2943;
        int oriyaRange_default = 2821;
        int sinhalaRange_start = 3456;
        int sinhalaRange_end = 3583;
        int sinhalaRange_default = 3461;
        int hangulSyllablesRange_start = 44032;
        int hangulSyllablesRange_end = 55203;
        int hangulSyllablesRange_default = 44032;
        int surrogatesRange_start = 55296;
        int surrogatesRange_end = 57343;
        int surrogatesRange_default = 55296;

        // Matching is by reference on the enum constant, and every call builds fresh arrays, so
        // callers may change the result without affecting later calls. In this class only index 2
        // of each triple is read; for ARABIC, loadFonts tests 1536, 64336 and 65136, and a font
        // must draw all three to pass.
        if (script == ScriptRange.LATIN)
            return new int[][]{new int[]{33, 127, 33}};
        if (script == ScriptRange.CJK)
            return new int[][]{new int[]{19968, 40911, 19968}, new int[]{63744, 64255, 63744}};
        if (script == ScriptRange.ARABIC)
            return new int[][]{new int[]{1536, 1791, 1536}, new int[]{64336, 65023, 64336}, new int[]{65136, 65279, 65136}};
        // THAI and THAI_EXTRA both use sample 3585 in every range, so a font that draws 3585
        // passes the check for both scripts.
        if (script == ScriptRange.THAI)
            return new int[][]{new int[]{3584, 3632, 3585}, new int[]{3663, 3711, 3585}};
        if (script == ScriptRange.THAI_EXTRA)
            return new int[][]{new int[]{3633, 3662, 3585}};
        if (script == ScriptRange.HINDI)
            return new int[][]{new int[]{2304, 2431, 2308}, new int[]{43232, 43263, 43232}};
        if (script == ScriptRange.TAMIL)
            return new int[][]{new int[]{2944, 3071, 2946}};
        if (script == ScriptRange.TELUGU)
            return new int[][]{new int[]{3072, 3199, 3072}};
        if (script == ScriptRange.TIBET)
            return new int[][]{new int[]{3840, 4095, 3840}};
        if (script == ScriptRange.MONGOL)
            return new int[][]{new int[]{6144, 6319, 6144}};
        if (script == ScriptRange.ETHIOPIC)
            return new int[][]{new int[]{4608, 4991, 4608}};
        if (script == ScriptRange.SYRIAC)
            return new int[][]{new int[]{1792, 1871, 1808}};
        if (script == ScriptRange.THAANA)
            return new int[][]{new int[]{1920, 1983, 1920}};
        if (script == ScriptRange.ARMENIAN)
            return new int[][]{new int[]{1328, 1423, 1329}, new int[]{64275, 64279, 64275}};
        if (script == ScriptRange.GEORGIAN)
            return new int[][]{new int[]{4256, 4351, 4304}};
        if (script == ScriptRange.SUPERSCRIPT)
            return new int[][]{new int[]{8304, 8305, 8304}, new int[]{8308, 8319, 8308}};
        if (script == ScriptRange.SUBSCRIPT)
            return new int[][]{new int[]{8320, 8351, 8320}};
        if (script == ScriptRange.MATHEMATICAL_OPERATORS)
            return new int[][]{new int[]{8704, 8959, 8712}};
        if (script == ScriptRange.LAO)
            return new int[][]{new int[]{3712, 3839, 3713}};
        if (script == ScriptRange.KHMER)
            return new int[][]{new int[]{6016, 6143, 6016}};
        if (script == ScriptRange.HIRAGANA)
            return new int[][]{new int[]{12352, 12447, 12353}};
        if (script == ScriptRange.KATAKANA)
            return new int[][]{new int[]{12448, 12543, 12449}};
        if (script == ScriptRange.YI_SYLLABLES)
            return new int[][]{new int[]{40960, 42127, 40960}};
        if (script == ScriptRange.CHEROKEE)
            return new int[][]{new int[]{5024, 5119, 5024}};
        if (script == ScriptRange.CANADIAN_ABORIGINAL)
            return new int[][]{new int[]{5120, 5759, 5121}};
        if (script == ScriptRange.HANGUL_JAMO)
            return new int[][]{new int[]{4352, 4607, 4352}, new int[]{12592, 12686, 12593}};
        if (script == ScriptRange.FULLWIDTH)
            return new int[][]{new int[]{65281, 65374, 65281}, new int[]{65504, 65510, 65504}};
        if (script == ScriptRange.BENGALI)
            return new int[][]{new int[]{2433, 2554, 2437}};
        if (script == ScriptRange.GUJARATI)
            return new int[][]{new int[]{2689, 2801, 2693}};
        if (script == ScriptRange.KANNADA)
            return new int[][]{new int[]{3202, 3314, 3205}};
        if (script == ScriptRange.MALAYALAM)
            return new int[][]{new int[]{3328, 3455, 3333}};
        if (script == ScriptRange.ORIYA)
            return new int[][]{new int[]{2816, 2943, 2821}};
        if (script == ScriptRange.SINHALA)
            return new int[][]{new int[]{3456, 3583, 3461}};
        if (script == ScriptRange.HANGUL_SYLLABLES)
            return new int[][]{new int[]{44032, 55203, 44032}};
        if (script == ScriptRange.HIGH_AND_LOW_SURROGATES)
            return new int[][]{new int[]{55296, 57343, 55296}};

        // Null comes back for a null script and for any constant without a branch above; loadFonts
        // then applies no glyph test and skips the range scan.
        return (int[][]) null;
    }

    /**
     * Answers the stored factor for the script, or 1f when the map has no entry for it.
     */
    public float getScale(ScriptRange script) {
        if (this.scales.containsKey(script)) {
            return (this.scales.get(script)).floatValue();
        }
        return 1f;
    }

    private Font[] loadFonts(ScriptRange script) {
        String[] fontFamilies = (String[]) null;
        // A null script takes the last name row, and because getUnicodeRanges(null) is null, each
        // of those candidates is accepted with no canDisplay test.
        if (script == null) {
            fontFamilies = this.fontNames[this.fontNames.length - 1];
        } else {
            // An ordinal at or past the number of rows throws ArrayIndexOutOfBoundsException, so
            // every script passed here needs a matching row in buildFontNames.
            fontFamilies = this.fontNames[script.ordinal()];
        }

        // One slot per candidate name; an empty name list gives an empty row, and since nothing is
        // then found, the range scan below runs when ranges exist.
        Font[] fonts = new Font[fontFamilies.length];

        boolean foundFontFamily = false;

        int[][] characterRanges = ScriptFontCache.getUnicodeRanges(script);

        for (int i = 0; i < fonts.length; i++) {
            // FontCreator may hand back a different family than requested; the name test below
            // tells a real match from a substitute.
            Font font = FontCreator.createFont(fontFamilies[i], 10f, fontSource);

            // An exact, case-sensitive name match counts as found with no glyph test; a substitute
            // counts only if it draws every sample code point.
            if (font.getName().equals(fontFamilies[i])) {
                foundFontFamily = true;
            } else {
                boolean canDisplay = true;

                if (characterRanges == null) {
                    canDisplay = true;
                } else {
                    // No early exit: every sample is tested, and a single failure leaves
                    // canDisplay false.
                    for (int j = 0; j < characterRanges.length; j++) {
                        int c = characterRanges[j][2];
                        if (!font.canDisplay(c)) {
                            canDisplay = false;
                        }
                    }
                }

                if (canDisplay) {
                    foundFontFamily = true;
                }

            }

            // Every created font is stored, qualifying or not, so the row keeps one entry per name
            // even when some are substitutes.
            fonts[i] = font;
        }

        // The scan runs only when no candidate qualified and ranges exist; if it finds nothing,
        // the row of substitutes is kept rather than being replaced by an empty array.
        if (!(foundFontFamily) && characterRanges != null) {
            Font[] availableFonts = loadFontsForRanges(characterRanges, fontSource);
            if (availableFonts.length > 0) {
                fonts = availableFonts;
            }
        }

        return fonts;
    }

    /**
     * Creates every family the holder lists at size 10 and keeps those that draw all sample code
     * points, in the holder's order; the result may be empty, which loadFonts treats as nothing to
     * replace.
     */
    private Font[] loadFontsForRanges(int[][] characterRanges, FontHolderBase fontSource) {
        List<Font> matchingFonts = new ArrayList();

        FontFamily[] fontFamilies = fontSource.getFonts();
        for (FontFamily fontFamily : fontFamilies) {
            Font font = FontCreator.createFont(fontFamily.getName(), 10F, fontSource);

            boolean canDisplay = true;
            for (int j = 0; j < characterRanges.length; j++) {
                int c = characterRanges[j][2];
                if (!font.canDisplay(c)) {
                    canDisplay = false;
                }
            }
            if (canDisplay) {
                matchingFonts.add(font);
            }
        }
        return (Font[]) matchingFonts.toArray(new Font[0]);
    }
}
