/*
 * Builds, for each ScriptRange plus one default row, the list of AWT fonts used to render that
 * script, drawing fonts from a replaceable FontHolderBase provider. A lazily created singleton
 * holds two parallel tables: fontNames, filled from ScriptFontNames, and fonts, filled by
 * loadFonts. Both are indexed by ScriptRange ordinal, with the default row last. In a row, a named
 * font counts if the provider returns it under the same name, or if the substitute it returns can
 * display a probe code point from every range in getUnicodeRanges. If no font in the row counts,
 * every provider font that passes the probe is used instead. Changing the provider discards the
 * singleton, so the tables are rebuilt on the next getInstance.
 */
package com.belvovio.signature.internal.lib.rendering.engine.internal.fonts3;

import com.belvovio.signature.internal.drawing4.Font2;
import com.belvovio.signature.internal.fonts4.FontHolderBase;
import com.belvovio.signature.internal.fonts4.SystemFontSource;
import com.belvovio.signature.internal.lib.rendering.engine.internal.geometry2.FontFactory;

import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TiffRasterWriter {
    /**
     * Shared by every table build; replacing it through setProvider or resetProvider only affects
     * tables built afterwards.
     */
    private static FontHolderBase fontProvider = new SystemFontSource();
    /**
     * Null until the first getInstance call, and set back to null by either provider change.
     */
    private static TiffRasterWriter instance = null;
    /**
     * Starts empty in the constructor; getScale answers 1.0 for any range that has no entry here.
     */
    private Map<ScriptRange, Float> scaleFactors = null;
    /**
     * Row i holds the candidate names for the ScriptRange whose ordinal is i; the last row is for
     * calls made with no range.
     */
    private String[][] fontNames = null;
    /**
     * Parallel to fontNames row by row, though a row's length can differ when loadFonts swaps in
     * installed fonts.
     */
    private Font[][] fonts = null;

    private TiffRasterWriter() {
        this.scaleFactors = new HashMap<>();
        // fontNames has to be filled before buildFonts runs, because loadFonts reads its rows;
        // with the order reversed, loadFonts would index a null array.
        fontNames = buildFontNames();
        fonts = buildFonts();
    }

    public static void setProvider(FontHolderBase provider) {
        // Dropping the instance makes the next getInstance rebuild both tables against the new
        // provider; a reference a caller already holds keeps its old tables.
        fontProvider = provider;
        instance = null;
    }

    public static void resetProvider() {
        // Installs a new SystemFontSource and discards the singleton, so the rebuild happens on
        // the next access, just as with setProvider.
        fontProvider = new SystemFontSource();
        instance = null;
    }

    public static TiffRasterWriter getInstance() {
        // The first call, and the first call after a provider change, pays for building every row,
        // which creates and probes a font for each candidate name.
        if (instance == null) {
            instance = new TiffRasterWriter();
        }
        return instance;
    }

    // The last entry holds the names used when no script is given.
    private String[][] buildFontNames() {
        // Also assigns the field directly. loadFonts picks a row by ScriptRange ordinal, so each
        // list's position here must match its constant's ordinal, and buildFonts must keep the
        // same order. The fallback list must stay last because a null range reads the final row.
        return fontNames = new String[][]{getCjkFontNames(), getArabicFontNames(), getThaiFontNames(),
                getHindiFontNames(), getTamilFontNames(), getTeluguFontNames(), getTibetFontNames(),
                getMongolFontNames(), getEthiopicFontNames(), getSyriacFontNames(), getThaanaFontNames(),
                getArmenianFontNames(), getGeorgianFontNames(), getSuperscriptFontNames(),
                getSubscriptFontNames(), getLaoFontNames(), getKhmerFontNames(), getThaiExtraFontNames(),
                getHiraganaFontNames(), getKatakanaFontNames(), getYiFontNames(), getCherokeeFontNames(),
                getCanadianAboriginalFontNames(), getHangulJamoFontNames(), getFullwidthFontNames(),
                getBengaliFontNames(), getGujaratiFontNames(), getKannadaFontNames(), getMalayalamFontNames(),
                getOriyaFontNames(), getSinhalaFontNames(), getHangulSyllablesFontNames(),
                getHighAndLowSurrogatesFontNames(), getMathOperatorFontNames(), getLatinFontNames(), getFallbackFontNames()};
    }

    private Font[][] buildFonts() {
        // Each loadFonts call reads the fontNames row at the same position, so the result lines up
        // with fontNames; loadFonts(null) produces the last, default row.
        return new Font[][]{loadFonts(ScriptRange.CJK), loadFonts(ScriptRange.ARABIC),
                loadFonts(ScriptRange.THAI), loadFonts(ScriptRange.HINDI), loadFonts(ScriptRange.TAMIL),
                loadFonts(ScriptRange.TELUGU), loadFonts(ScriptRange.TIBET), loadFonts(ScriptRange.MONGOL),
                loadFonts(ScriptRange.ETHIOPIC), loadFonts(ScriptRange.SYRIAC), loadFonts(ScriptRange.THAANA),
                loadFonts(ScriptRange.ARMENIAN), loadFonts(ScriptRange.GEORGIAN), loadFonts(ScriptRange.SUPERSCRIPT),
                loadFonts(ScriptRange.SUBSCRIPT), loadFonts(ScriptRange.LAO), loadFonts(ScriptRange.KHMER),
                loadFonts(ScriptRange.THAI_EXTRA), loadFonts(ScriptRange.HIRAGANA), loadFonts(ScriptRange.KATAKANA),
                loadFonts(ScriptRange.YI_SYLLABLES), loadFonts(ScriptRange.CHEROKEE), loadFonts(ScriptRange.CANADIAN_ABORIGINAL),
                loadFonts(ScriptRange.HANGUL_JAMO), loadFonts(ScriptRange.FULLWIDTH), loadFonts(ScriptRange.BENGALI),
                loadFonts(ScriptRange.GUJARATI), loadFonts(ScriptRange.KANNADA), loadFonts(ScriptRange.MALAYALAM),
                loadFonts(ScriptRange.ORIYA), loadFonts(ScriptRange.SINHALA), loadFonts(ScriptRange.HANGUL_SYLLABLES),
                loadFonts(ScriptRange.HIGH_AND_LOW_SURROGATES), loadFonts(ScriptRange.MATHEMATICAL_OPERATORS),
                loadFonts(ScriptRange.LATIN), loadFonts(null)};
    }

    public String[][] getFontNames() {
        // Both table getters return the live arrays rather than copies, so a caller that writes
        // into them changes what every later user of the singleton sees.
        return fontNames;
    }

    public Font[][] getFonts() {
        return fonts;
    }

    public static String[] getSupplementalFontNames() {
        // Each name getter returns a clone of the shared ScriptFontNames array, so a caller can
        // reorder or overwrite its copy without affecting later table builds; the strings
        // themselves are shared.
        return ScriptFontNames.supplementalFontNames.clone();
    }

    public static String[] getCjkFontNames() {
        return ScriptFontNames.cjkFontNames.clone();
    }

    public static String[] getAuxiliaryFontNames() {
        // Like the supplemental list, this one is not part of buildFontNames, so loadFonts never
        // consults it.
        return ScriptFontNames.auxiliaryFontNames.clone();
    }

    public static String[] getArabicFontNames() {
        return ScriptFontNames.arabicFontNames.clone();
    }

    public static String[] getThaiFontNames() {
        return ScriptFontNames.thaiFontNames.clone();
    }

    public static String[] getHindiFontNames() {
        return ScriptFontNames.hindiFontNames.clone();
    }

    public static String[] getTamilFontNames() {
        return ScriptFontNames.tamilFontNames.clone();
    }

    public static String[] getTeluguFontNames() {
        return ScriptFontNames.teluguFontNames.clone();
    }

    public static String[] getTibetFontNames() {
        return ScriptFontNames.tibetFontNames.clone();
    }

    public static String[] getMongolFontNames() {
        return ScriptFontNames.mongolFontNames.clone();
    }

    public static String[] getEthiopicFontNames() {
        return ScriptFontNames.ethiopicFontNames.clone();
    }

    public static String[] getSyriacFontNames() {
        return ScriptFontNames.syriacFontNames.clone();
    }

    public static String[] getThaanaFontNames() {
        return ScriptFontNames.thaanaFontNames.clone();
    }

    public static String[] getArmenianFontNames() {
        return ScriptFontNames.armenianFontNames.clone();
    }

    public static String[] getGeorgianFontNames() {
        return ScriptFontNames.georgianFontNames.clone();
    }

    public static String[] getSuperscriptFontNames() {
        return ScriptFontNames.superscriptFontNames.clone();
    }

    public static String[] getSubscriptFontNames() {
        return ScriptFontNames.subscriptFontNames.clone();
    }

    public static String[] getLaoFontNames() {
        return ScriptFontNames.laoFontNames.clone();
    }

    public static String[] getKhmerFontNames() {
        return ScriptFontNames.khmerFontNames.clone();
    }

    public static String[] getThaiExtraFontNames() {
        return ScriptFontNames.thaiExtraFontNames.clone();
    }

    public static String[] getHiraganaFontNames() {
        return ScriptFontNames.hiraganaFontNames.clone();
    }

    public static String[] getKatakanaFontNames() {
        return ScriptFontNames.katakanaFontNames.clone();
    }

    public static String[] getYiFontNames() {
        return ScriptFontNames.yiFontNames.clone();
    }

    public static String[] getCherokeeFontNames() {
        return ScriptFontNames.cherokeeFontNames.clone();
    }

    public static String[] getCanadianAboriginalFontNames() {
        return ScriptFontNames.canadianAboriginalFontNames.clone();
    }

    public static String[] getHangulJamoFontNames() {
        return ScriptFontNames.hangulJamoFontNames.clone();
    }

    public static String[] getFullwidthFontNames() {
        return ScriptFontNames.fullwidthFontNames.clone();
    }

    public static String[] getBengaliFontNames() {
        return ScriptFontNames.bengaliFontNames.clone();
    }

    public static String[] getGujaratiFontNames() {
        return ScriptFontNames.gujaratiFontNames.clone();
    }

    public static String[] getKannadaFontNames() {
        return ScriptFontNames.kannadaFontNames.clone();
    }

    public static String[] getMalayalamFontNames() {
        return ScriptFontNames.malayalamFontNames.clone();
    }

    public static String[] getOriyaFontNames() {
        return ScriptFontNames.oriyaFontNames.clone();
    }

    public static String[] getSinhalaFontNames() {
        return ScriptFontNames.sinhalaFontNames.clone();
    }

    public static String[] getHighAndLowSurrogatesFontNames() {
        return ScriptFontNames.highAndLowSurrogatesFontNames.clone();
    }

    public static String[] getHangulSyllablesFontNames() {
        return ScriptFontNames.hangulSyllablesFontNames.clone();
    }

    public static String[] getMathOperatorFontNames() {
        return ScriptFontNames.mathOperatorFontNames.clone();
    }

    public static String[] getLatinFontNames() {
        return ScriptFontNames.latinFontNames.clone();
    }

    public static String[] getFallbackFontNames() {
        // This list forms the last row of fontNames, which loadFonts uses when it is given a null
        // ScriptRange.
        return ScriptFontNames.fallbackFontNames.clone();
    }

    // Each range is {first code point, last code point, code point used to probe a font}.
    public static int[][] getUnicodeRanges(ScriptRange scriptRange) {
        int cjkStart = 19968, cjkEnd = 40911;
        int cjkSample = 19968;
        int cjkCompatStart = 63744;
        int cjkCompatEnd = 64255;
        int cjkCompatSample = 63744;
        int cjkExtStart = 131072, cjkExtEnd = 173791;
        int cjkExtSample = 131072;
        int arabicStart = 1536, arabicEnd = 1791;
        int arabicSample = 1536;
        int arabicFormsAStart = 64336;
        int arabicFormsAEnd = 65023;
        int arabicFormsASample = 64336;
        int arabicFormsBStart = 65136;
        int arabicFormsBEnd = 65279;
        int arabicFormsBSample = 65136;
        int thaiStart = 3584;
        int thaiEnd = 3632;
        int thaiSample = 3585;
        int thaiUpperStart = 3663;
        int thaiUpperEnd = 3711;
        int thaiUpperSample = 3585;
        int thaiExtraStart = 3633;
        int thaiExtraEnd = 3662;
        int thaiExtraSample = 3585;
        int hindiStart = 2304;
        int hindiEnd = 2431;
        int hindiSample = 2308;
        int hindiExtStart = 43232;
        int hindiExtEnd = 43263;
        int hindiExtSample = 43232;
        int tamilStart = 2944;
        int tamilEnd = 3071;
        int tamilSample = 2946;
        int teluguStart = 3072;
        int teluguEnd = 3199;
        int teluguSample = 3072;
        int tibetStart = 3840;
        int tibetEnd = 4095;
        int tibetSample = 3840;
        int mongolStart = 6144;
        int mongolEnd = 6319;
        int mongolSample = 6144;
        int ethiopicStart = 4608;
        int ethiopicEnd = 4991;
        int ethiopicSample = 4608;
        int syriacStart = 1792;
        int syriacEnd = 1871;
        int syriacSample = 1808;
        int thaanaStart = 1920;
        int thaanaEnd = 1983;
        int thaanaSample = 1920;
        int armenianStart = 1328;
        int armenianEnd = 1423;
        int armenianSample = 1329;
        int armenianLigatureStart = 64275;
        int armenianLigatureEnd = 64279;
        int armenianLigatureSample = 64275;
        int georgianStart = 4256;
        int georgianEnd = 4351;
        int georgianSample = 4304;
        int superscriptStart = 8304;
        int superscriptEnd = 8305;
        int superscriptSample = 8304;
        int superscriptDigitsStart = 8308;
        int superscriptDigitsEnd = 8319;
        int superscriptDigitsSample = 8308;
        int subscriptStart = 8320;
        int subscriptEnd = 8351;
        int subscriptSample = 8320;
        int mathStart = 8704;
        int mathEnd = 8959;
        int mathSample = 8712;
        int laoStart = 3712;
        int laoEnd = 3839;
        int laoSample = 3713;
        int khmerStart = 6016;
        int khmerEnd = 6143;
        int khmerSample = 6016;
        int hiraganaStart = 12352;
        int hiraganaEnd = 12447;
        int hiraganaSample = 12353;
        int katakanaStart = 12448;
        int katakanaEnd = 12543;
        int katakanaSample = 12449;
        int yiStart = 40960;
        int yiEnd = 42127;
        int yiSample = 40960;
        int cherokeeStart = 5024;
        int cherokeeEnd = 5119;
        int cherokeeSample = 5024;
        int canadianStart = 5120;
        int canadianEnd = 5759;
        int canadianSample = 5121;
        int hangulJamoStart = 4352;
        int hangulJamoEnd = 4607;
        int hangulJamoSample = 4352;
        int hangulCompatJamoStart = 12592;
        int hangulCompatJamoEnd = 12686;
        int hangulCompatJamoSample = 12593;
        int fullwidthStart = 65281;
        int fullwidthEnd = 65374;
        int fullwidthSample = 65281;
        int fullwidthSignsStart = 65504;
        int fullwidthSignsEnd = 65510;
        int fullwidthSignsSample = 65504;
        int bengaliStart = 2433;
        int bengaliEnd = 2554;
        int bengaliSample = 2437;
        int gujaratiStart = 2689;
        int gujaratiEnd = 2801;
        int gujaratiSample = 2693;
        int kannadaStart = 3202;
        int kannadaEnd = 3314;
        int kannadaSample = 3205;
        int malayalamStart = 3328;
        int malayalamEnd = 3455;
        int malayalamSample = 3333;
        int oriyaStart = 2816;
        int oriyaEnd = 2943;
        int oriyaSample = 2821;
        int sinhalaStart = 3456;
        int sinhalaEnd = 3583;
        int sinhalaSample = 3461;
        int hangulSyllablesStart = 44032;
        int hangulSyllablesEnd = 55203;
        int hangulSyllablesSample = 44032;
        int surrogatesStart = 55296;
        int surrogatesEnd = 57343;
        int surrogatesSample = 55296;
        // This class uses only the third value of each triple, as the single code point tested
        // with canDisplay. For example, HINDI yields two triples, so a substitute font must
        // display both 2308 and 43232 to qualify.
        if (scriptRange == ScriptRange.LATIN) {
            return new int[][]{{33, 127, 33}};
        }
        if (scriptRange == ScriptRange.CJK) {
            return new int[][]{{19968, 40911, 19968}, {63744, 64255, 63744}};
        } else if (scriptRange == ScriptRange.ARABIC) {
            return new int[][]{{1536, 1791, 1536}, {64336, 65023, 64336}, {65136, 65279, 65136}};
        } else if (scriptRange == ScriptRange.THAI) {
            return new int[][]{{3584, 3632, 3585}, {3663, 3711, 3585}};
        } else if (scriptRange == ScriptRange.THAI_EXTRA) {
            return new int[][]{{3633, 3662, 3585}};
        } else if (scriptRange == ScriptRange.HINDI) {
            return new int[][]{{2304, 2431, 2308}, {43232, 43263, 43232}};
        } else if (scriptRange == ScriptRange.TAMIL) {
            return new int[][]{{2944, 3071, 2946}};
        } else if (scriptRange == ScriptRange.TELUGU) {
            return new int[][]{{3072, 3199, 3072}};
        } else if (scriptRange == ScriptRange.TIBET) {
            return new int[][]{{3840, 4095, 3840}};
        } else if (scriptRange == ScriptRange.MONGOL) {
            return new int[][]{{6144, 6319, 6144}};
        } else if (scriptRange == ScriptRange.ETHIOPIC) {
            return new int[][]{{4608, 4991, 4608}};
        } else if (scriptRange == ScriptRange.SYRIAC) {
            return new int[][]{{1792, 1871, 1808}};
        } else if (scriptRange == ScriptRange.THAANA) {
            return new int[][]{{1920, 1983, 1920}};
        } else if (scriptRange == ScriptRange.ARMENIAN) {
            return new int[][]{{1328, 1423, 1329}, {64275, 64279, 64275}};
        } else if (scriptRange == ScriptRange.GEORGIAN) {
            return new int[][]{{4256, 4351, 4304}};
        } else if (scriptRange == ScriptRange.SUPERSCRIPT) {
            return new int[][]{{8304, 8305, 8304}, {8308, 8319, 8308}};
        } else if (scriptRange == ScriptRange.SUBSCRIPT) {
            return new int[][]{{8320, 8351, 8320}};
        } else if (scriptRange == ScriptRange.MATHEMATICAL_OPERATORS) {
            return new int[][]{{8704, 8959, 8712}};
        } else if (scriptRange == ScriptRange.LAO) {
            return new int[][]{{3712, 3839, 3713}};
        } else if (scriptRange == ScriptRange.KHMER) {
            return new int[][]{{6016, 6143, 6016}};
        } else if (scriptRange == ScriptRange.HIRAGANA) {
            return new int[][]{{12352, 12447, 12353}};
        } else if (scriptRange == ScriptRange.KATAKANA) {
            return new int[][]{{12448, 12543, 12449}};
        } else if (scriptRange == ScriptRange.YI_SYLLABLES) {
            return new int[][]{{40960, 42127, 40960}};
        } else if (scriptRange == ScriptRange.CHEROKEE) {
            return new int[][]{{5024, 5119, 5024}};
        } else if (scriptRange == ScriptRange.CANADIAN_ABORIGINAL) {
            return new int[][]{{5120, 5759, 5121}};
        } else if (scriptRange == ScriptRange.HANGUL_JAMO) {
            return new int[][]{{4352, 4607, 4352}, {12592, 12686, 12593}};
        } else if (scriptRange == ScriptRange.FULLWIDTH) {
            return new int[][]{{65281, 65374, 65281}, {65504, 65510, 65504}};
        } else if (scriptRange == ScriptRange.BENGALI) {
            return new int[][]{{2433, 2554, 2437}};
        } else if (scriptRange == ScriptRange.GUJARATI) {
            return new int[][]{{2689, 2801, 2693}};
        } else if (scriptRange == ScriptRange.KANNADA) {
            return new int[][]{{3202, 3314, 3205}};
        } else if (scriptRange == ScriptRange.MALAYALAM) {
            return new int[][]{{3328, 3455, 3333}};
        } else if (scriptRange == ScriptRange.ORIYA) {
            return new int[][]{{2816, 2943, 2821}};
        } else if (scriptRange == ScriptRange.SINHALA) {
            return new int[][]{{3456, 3583, 3461}};
        } else if (scriptRange == ScriptRange.HANGUL_SYLLABLES) {
            return new int[][]{{44032, 55203, 44032}};
        } else if (scriptRange == ScriptRange.HIGH_AND_LOW_SURROGATES) {
            return new int[][]{{55296, 57343, 55296}};
        } else {
            // Any range without a branch here, including null, gets null. loadFonts treats that as
            // no coverage test: substitutes are never accepted and no scan of installed fonts
            // happens.
            return null;
        }
    }

    public float getScale(ScriptRange scriptRange) {
        // Returns the stored factor for this range, or 1.0 when the map holds no entry for it.
        if (this.scaleFactors.containsKey(scriptRange)) {
            return (float) this.scaleFactors.get(scriptRange);
        } else {
            return 1.0F;
        }
    }

    private Font[] loadFonts(ScriptRange scriptRange) {
        // A null range selects the last row; any other range selects the row at its ordinal.
        String[] names = scriptRange == null ? fontNames[fontNames.length - 1] : fontNames[scriptRange.ordinal()];
        Font[] fonts = new Font[names.length];
        boolean fontFound = false;
        // Computed once and reused for every candidate in the row; null turns off the coverage
        // test below.
        int[][] ranges = getUnicodeRanges(scriptRange);
        for (int fontIndex = 0; fontIndex < fonts.length; ++fontIndex) {
            // Each name is created at size 10 through the provider. The result is stored below
            // whether or not it matched, so before any fallback the row has one font per name, in
            // name order.
            Font fnt = FontFactory.createFont(names[fontIndex], 10.0F, fontProvider);
            // An exact name match means the provider has the requested font, and that alone marks
            // the row as satisfied, with no coverage check.
            if (fnt.getName().equals(names[fontIndex])) {
                fontFound = true;
            } else {
                // Otherwise the factory returned some other font, which qualifies only if it can
                // display every range's probe code point. The loop keeps going after a failure,
                // but a single failure is enough to reject the font.
                boolean candidateFound = true;
                if (ranges != null) {
                    for (int rangeIndex = 0; rangeIndex < ranges.length; ++rangeIndex) {
                        if (!fnt.canDisplay(ranges[rangeIndex][2])) {
                            candidateFound = false;
                        }
                    }
                    if (candidateFound) {
                        fontFound = true;
                    }
                }
            }
            fonts[fontIndex] = fnt;
        }
        // None of the named fonts fits: fall back to any provided font that covers the script.
        if (!fontFound && ranges != null) {
            // Example: for THAI with two names that both come back as other fonts, neither of
            // which displays 3585, the whole row is replaced by the provider fonts that do display
            // it.
            Font[] installedFonts = findInstalledFonts(ranges, fontProvider);
            // If the scan finds nothing, the unmatched substitutes are kept, so a row with at
            // least one name never ends up empty.
            if (installedFonts.length > 0) {
                fonts = installedFonts;
            }
        }
        return fonts;
    }

    private Font[] findInstalledFonts(int[][] ranges, FontHolderBase fontHolder) {
        // Each provider font is recreated from its getName8 name at size 10 through the same
        // factory and holder. It is kept only if it displays every range's probe code point, and
        // kept fonts stay in the provider's order.
        List<Font> installedFonts = new ArrayList<Font>();
        Font2[] sourceFonts = fontHolder.getFonts();
        for (Font2 fnt2 : sourceFonts) {
            Font fnt = FontFactory.createFont(fnt2.getName8(), 10.0F, fontHolder);
            boolean candidateFound = true;
            for (int rangeIndex = 0; rangeIndex < ranges.length; ++rangeIndex) {
                if (!fnt.canDisplay(ranges[rangeIndex][2])) {
                    candidateFound = false;
                }
            }
            if (candidateFound) {
                installedFonts.add(fnt);
            }
        }
        // Returns an empty array when no font qualifies, which loadFonts reads as no replacement.
        return installedFonts.toArray(new Font[0]);
    }
}
