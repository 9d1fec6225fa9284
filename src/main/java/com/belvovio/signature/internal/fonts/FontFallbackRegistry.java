/*
 * Builds, through a lazily created singleton, a table of fallback fonts for each Unicode script
 * plus a final catch-all row. The constructor first gathers a name list per script from
 * PathRecorder through the static getters, in UnicodeScript ordinal order with the fallback names
 * last. It then loads a row of AWT fonts for each list. If no font in a row keeps its requested
 * name or displays the sample character of every range of its script, the row is replaced by the
 * system families that do, when there are any. getUnicodeRanges supplies the code point ranges and
 * sample characters used both here and by FontUtils when it picks a font for text.
 */
package com.belvovio.signature.internal.fonts;

import com.belvovio.signature.internal.core.api.platform.graphics.awt.FontLoader;
import com.belvovio.signature.internal.core.api.platform.graphics.drawing.FontFamily;
import com.belvovio.signature.internal.ext.lib.core.system.text.FontResource;
import com.belvovio.signature.internal.ext.lib.core.system.text.SystemFontSource;

import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontFallbackRegistry {

    /**
     * Source of installed font families. It is passed to FontLoader for every load and scanned by
     * findFontsForRanges when a script has no usable registered font.
     */
    private static FontResource fontSource = new SystemFontSource();
    /**
     * Stays null until the first getInstance call creates the registry.
     */
    private static FontFallbackRegistry instance = null;

    /**
     * Per-script size multipliers read by getScaleFactor; a script with no entry scales by 1.0.
     */
    private Map<UnicodeScript, Float> scaleFactors = new HashMap<UnicodeScript, Float>();
    /**
     * One row of names per UnicodeScript constant, indexed by ordinal, followed by a row of
     * fallback names: 35 rows for the 34 constants.
     */
    private String[][] fontNames;
    /**
     * Rows run parallel to fontNames. A row may hold system alternatives instead of the fonts for
     * its names, and then its length can differ from the length of the matching name row.
     */
    private Font[][] fonts;

    private FontFallbackRegistry() {
        // Must run before loadFonts, which reads fontNames by script ordinal to know which names
        // to load.
        loadFontNames();
        loadFonts();
    }

    /**
     * The first call builds the registry, which loads every font in the table; later calls return
     * that same instance.
     */
    public static FontFallbackRegistry getInstance() {
        if (instance == null) {
            instance = new FontFallbackRegistry();
        }

        return instance;
    }

    private void loadFontNames() {
        // Row order must follow the UnicodeScript declaration order because rows are looked up by
        // ordinal. getFallbackFontNames comes last, so index length - 1 holds the fallback names.
        fontNames = new String[][] { getCjkFontNames(), getArabicFontNames(), getThaiFontNames(), getHindiFontNames(), getTamilFontNames(), getTeluguFontNames(), getTibetFontNames(), getMongolFontNames(),
            getEthiopicFontNames(), getSyriacFontNames(),
            getThaanaFontNames(), getArmenianFontNames(), getGeorgianFontNames(), getSuperscriptFontNames(), getSubscriptFontNames(), getLaoFontNames(), getKhmerFontNames(), getThaiExtraFontNames(),
            getHiraganaFontNames(), getKatakanaFontNames(), getYiSyllablesFontNames(), getCherokeeFontNames(), getCanadianAboriginalFontNames(), getHangulJamoFontNames(), getFullwidthFontNames(),
            getBengaliFontNames(), getGujaratiFontNames(),
            getKannadaFontNames(), getMalayalamFontNames(), getOriyaFontNames(), getSinhalaFontNames(), getHangulSyllablesFontNames(), getHighAndLowSurrogatesFontNames(), getLatinFontNames(),
            getFallbackFontNames() };
    }

    private void loadFonts() {
        // Uses the same order as fontNames. The null script at the end loads the fallback names;
        // because getUnicodeRanges returns null for it, that row is never checked or replaced.
        fonts = new Font[][] { loadFontsForScript(UnicodeScript.CJK), loadFontsForScript(UnicodeScript.ARABIC), loadFontsForScript(UnicodeScript.THAI), loadFontsForScript(UnicodeScript.HINDI),
            loadFontsForScript(UnicodeScript.TAMIL), loadFontsForScript(UnicodeScript.TELUGU), loadFontsForScript(UnicodeScript.TIBET), loadFontsForScript(UnicodeScript.MONGOL),
            loadFontsForScript(UnicodeScript.ETHIOPIC), loadFontsForScript(UnicodeScript.SYRIAC),
            loadFontsForScript(UnicodeScript.THAANA), loadFontsForScript(UnicodeScript.ARMENIAN), loadFontsForScript(UnicodeScript.GEORGIAN), loadFontsForScript(UnicodeScript.SUPERSCRIPT),
            loadFontsForScript(UnicodeScript.SUBSCRIPT), loadFontsForScript(UnicodeScript.LAO), loadFontsForScript(UnicodeScript.KHMER), loadFontsForScript(UnicodeScript.THAI_EXTRA),
            loadFontsForScript(UnicodeScript.HIRAGANA), loadFontsForScript(UnicodeScript.KATAKANA), loadFontsForScript(UnicodeScript.YI_SYLLABLES), loadFontsForScript(UnicodeScript.CHEROKEE),
            loadFontsForScript(UnicodeScript.CANADIAN_ABORIGINAL), loadFontsForScript(UnicodeScript.HANGUL_JAMO), loadFontsForScript(UnicodeScript.FULLWIDTH), loadFontsForScript(UnicodeScript.BENGALI),
            loadFontsForScript(UnicodeScript.GUJARATI),
            loadFontsForScript(UnicodeScript.KANNADA), loadFontsForScript(UnicodeScript.MALAYALAM), loadFontsForScript(UnicodeScript.ORIYA), loadFontsForScript(UnicodeScript.SINHALA),
            loadFontsForScript(UnicodeScript.HANGUL_SYLLABLES), loadFontsForScript(UnicodeScript.HIGH_AND_LOW_SURROGATES), loadFontsForScript(UnicodeScript.LATIN), loadFontsForScript(null)
        };
    }

    /**
     * Returns the internal array itself, so a change made by one caller is seen by every later
     * caller of the singleton.
     */
    public String[][] getFontNames() {
        return this.fontNames;
    }

    /**
     * Also the internal array, not a copy. FontUtils walks it row by row in script order.
     */
    public Font[][] getFonts() {
        return this.fonts;
    }

    /**
     * Each name getter returns a shallow clone of a PathRecorder array, so callers may reorder or
     * overwrite entries without affecting later calls.
     */
    public static String[] getAllFontNames() {
        return PathRecorder.all.clone();
    }

    public static String[] getCjkFontNames() {
        return PathRecorder.cjk.clone();
    }

    public static String[] getArabicFontNames() {
        return PathRecorder.arabic.clone();
    }

    public static String[] getThaiFontNames() {
        return PathRecorder.thai.clone();
    }

    public static String[] getHindiFontNames() {
        return PathRecorder.hindi.clone();
    }

    public static String[] getTamilFontNames() {
        return PathRecorder.tamil.clone();
    }

    public static String[] getTeluguFontNames() {
        return PathRecorder.telugu.clone();
    }

    public static String[] getTibetFontNames() {
        return PathRecorder.tibet.clone();
    }

    public static String[] getMongolFontNames() {
        return PathRecorder.mongol.clone();
    }

    public static String[] getEthiopicFontNames() {
        return PathRecorder.ethiopic.clone();
    }

    public static String[] getSyriacFontNames() {
        return PathRecorder.syriac.clone();
    }

    public static String[] getThaanaFontNames() {
        return PathRecorder.thaana.clone();
    }

    public static String[] getArmenianFontNames() {
        return PathRecorder.armenian.clone();
    }

    public static String[] getGeorgianFontNames() {
        return PathRecorder.georgian.clone();
    }

    public static String[] getSuperscriptFontNames() {
        return PathRecorder.superscript.clone();
    }

    public static String[] getSubscriptFontNames() {
        return PathRecorder.subscript.clone();
    }

    public static String[] getLaoFontNames() {
        return PathRecorder.lao.clone();
    }

    public static String[] getKhmerFontNames() {
        return PathRecorder.khmer.clone();
    }

    public static String[] getThaiExtraFontNames() {
        return PathRecorder.thaiExtra.clone();
    }

    public static String[] getHiraganaFontNames() {
        return PathRecorder.hiragana.clone();
    }

    public static String[] getKatakanaFontNames() {
        return PathRecorder.katakana.clone();
    }

    public static String[] getYiSyllablesFontNames() {
        return PathRecorder.yi.clone();
    }

    public static String[] getCherokeeFontNames() {
        return PathRecorder.cherokee.clone();
    }

    public static String[] getCanadianAboriginalFontNames() {
        return PathRecorder.canadian.clone();
    }

    public static String[] getHangulJamoFontNames() {
        return PathRecorder.hangulJamo.clone();
    }

    public static String[] getFullwidthFontNames() {
        return PathRecorder.fullwidth.clone();
    }

    public static String[] getBengaliFontNames() {
        return PathRecorder.bengali.clone();
    }

    public static String[] getGujaratiFontNames() {
        return PathRecorder.gujarati.clone();
    }

    public static String[] getKannadaFontNames() {
        return PathRecorder.kannada.clone();
    }

    public static String[] getMalayalamFontNames() {
        return PathRecorder.malayalam.clone();
    }

    public static String[] getOriyaFontNames() {
        return PathRecorder.oriya.clone();
    }

    public static String[] getSinhalaFontNames() {
        return PathRecorder.sinhala.clone();
    }

    public static String[] getHangulSyllablesFontNames() {
        return PathRecorder.hangulSyllables.clone();
    }

    public static String[] getHighAndLowSurrogatesFontNames() {
        return PathRecorder.highAndLow.clone();
    }

    public static String[] getLatinFontNames() {
        return PathRecorder.latin.clone();
    }

    /**
     * Names for the catch-all row. FontUtils also returns the original font unchanged when its
     * family is one of these names.
     */
    public static String[] getFallbackFontNames() {
        return PathRecorder.fallback.clone();
    }

    // Each range is { first code point, last code point, sample character checked with canDisplay }.
    public static int[][] getUnicodeRanges(UnicodeScript script) {
        // CJK. {unifiedIdeographs, compatibilityIdeographs, extensionB}
        int cjkStart1 = 0x4e00;
        int cjkEnd1 = 0x9fcf;
        // The third value of each row is the sample character. For most scripts it equals the
        // range start, here 0x4e00.
        int cjkLatinEnd1 = 0x4e00;
        int cjkStart2 = 0xf900;
        int cjkEnd2 = 0xfaff;
        int cjkLatinEnd2 = 0xf900;
        int cjkStart3 = 0x20000;
        int cjkEnd3 = 0x2a6df;
        int cjkLatinEnd3 = 0x20000;

        // Arabic. {arabic, arabicPresentationFormsA, arabicPresentationFormsB}
        int arabicStart1 = 0x600;
        int arabicEnd1 = 0x6ff;
        int arabicLatinEnd1 = 0x600;
        int arabicStart2 = 0xfb50;
        int arabicEnd2 = 0xfdff;
        int arabicLatinEnd2 = 0xfb50;
        int arabicStart3 = 0xfe70;
        int arabicEnd3 = 0xfeff;
        int arabicLatinEnd3 = 0xfe70;

        // Thai.
        int thaiStart1 = 0xe00;
        // Thai is split around 0xe31–0xe4e, which THAI_EXTRA covers, so a character such as 0xe31
        // falls only in THAI_EXTRA. Both Thai rows and the extra row test with sample 0xe01.
        int thaiEnd1 = 0xe30;
        int thaiLatinEnd1 = 0xe01;
        int thaiStart2 = 0xe4f;
        int thaiEnd2 = 0xe7f;
        int thaiLatinEnd2 = 0xe01;

        // Thai extra.
        int thaiExtraStart = 0xe31;
        int thaiExtraEnd = 0xe4e;
        int thaiExtraLatinEnd = 0xe01;

        // Hindi. {devanagari, devanagariExtended}
        int hindiStart1 = 0x900;
        int hindiEnd1 = 0x97f;
        int hindiLatinEnd1 = 0x904;
        int hindiStart2 = 0xa8e0;
        int hindiEnd2 = 0xa8ff;
        int hindiLatinEnd2 = 0xa8e0;

        // Tamil. {Tamil}
        int tamilStart = 0xb80;
        int tamilEnd = 0xbff;
        int tamilLatinEnd = 0xb82;

        // Telugu. {telugu}
        int teluguStart = 0xc00;
        int teluguEnd = 0xc7f;
        int teluguLatinEnd = 0xc00;

        // Tibet. {tibetan}
        int tibetStart = 0xf00;
        int tibetEnd = 0xfff;
        int tibetLatinEnd = 0xf00;

        // Mongol. {mongolian}
        int mongolStart = 0x1800;
        int mongolEnd = 0x18af;
        int mongolLatinEnd = 0x1800;

        // Ethiopic. {ethiopic}
        int ethiopicStart = 0x1200;
        int ethiopicEnd = 0x137f;
        int ethiopicLatinEnd = 0x1200;

        // Syriac. {syriac}
        int syriacStart = 0x700;
        int syriacEnd = 0x74f;
        int syriacLatinEnd = 0x710;

        // Thaana. {thaana}
        int thaanaStart = 0x780;
        int thaanaEnd = 0x7bf;
        int thaanaLatinEnd = 0x780;

        // Armenian. {armenian}
        int armenianStart1 = 0x530;
        int armenianEnd1 = 0x58f;
        int armenianLatinEnd1 = 0x531;
        int armenianStart2 = 0xfb13;
        int armenianEnd2 = 0xfb17;
        int armenianLatinEnd2 = 0xfb13;

        // Georgian. {georgian}
        int georgianStart = 0x10a0;
        int georgianEnd = 0x10ff;
        int georgianLatinEnd = 0x10d0;

        // Superscript. {superscript, superscript2}
        int superscriptStart1 = 0x2070;
        int superscriptEnd1 = 0x2071;
        int superscriptLatinEnd1 = 0x2070;
        int superscriptStart2 = 0x2074;
        int superscriptEnd2 = 0x207f;
        int superscriptLatinEnd2 = 0x2074;

        // Subscript. {subscript}
        int subscriptStart = 0x2080;
        int subscriptEnd = 0x209f;
        int subscriptLatinEnd = 0x2080;

        // Lao. {lao}
        int laoStart = 0xe80;
        int laoEnd = 0xeff;
        int laoLatinEnd = 0xe81;

        // Khmer. {khmer}
        int khmerStart = 0x1780;
        int khmerEnd = 0x17ff;
        int khmerLatinEnd = 0x1780;

        // Hiragana. {hiragana}
        int hiraganaStart = 0x3040;
        int hiraganaEnd = 0x309f;
        int hiraganaLatinEnd = 0x3041;

        // Katakana. {katakana}
        int katakanaStart = 0x30a0;
        int katakanaEnd = 0x30ff;
        int katakanaLatinEnd = 0x30a1;

        // Yi. {YiSyllables}
        int yiStart = 0xa000;
        int yiEnd = 0xa48f;
        int yiLatinEnd = 0xa000;

        // Cherokee. {cherokee}
        int cherokeeStart = 0x13a0;
        int cherokeeEnd = 0x13ff;
        int cherokeeLatinEnd = 0x13a0;

        // Canadian. {Unified Canadian Aboriginal Syllabics}
        int canadianStart = 0x1400;
        int canadianEnd = 0x167f;
        int canadianLatinEnd = 0x1401;

        // Hangul Jamo. {HangulJamo, HangulCompatibilityJamo}
        int hangulJamoStart1 = 0x1100;
        int hangulJamoEnd1 = 0x11ff;
        int hangulJamoLatinEnd1 = 0x1100;
        int hangulJamoStart2 = 0x3130;
        int hangulJamoEnd2 = 0x318e;
        int hangulJamoLatinEnd2 = 0x3131;

        // Fullwidth. {HalfwidthAndFullwidthForms}
        int fullwidthStart1 = 0xff01;
        int fullwidthEnd1 = 0xff5e;
        int fullwidthLatinEnd1 = 0xff01;
        int fullwidthStart2 = 0xffe0;
        int fullwidthEnd2 = 0xffe6;
        int fullwidthLatinEnd2 = 0xffe0;

        // Bengali
        int bengaliStart = 0x981;
        int bengaliEnd = 0x9fa;
        int bengaliLatinEnd = 0x985;

        // Gujarati
        int gujaratiStart = 0xa81;
        int gujaratiEnd = 0xaf1;
        int gujaratiLatinEnd = 0xa85;

        // Kannada
        int kannadaStart = 0xc82;
        int kannadaEnd = 0xcf2;
        int kannadaLatinEnd = 0xc85;

        // Malayalam
        int malayalamStart = 0xd00;
        int malayalamEnd = 0xd7f;
        int malayalamLatinEnd = 0xd05;

        // Oriya
        int oriyaStart = 0xb00;
        int oriyaEnd = 0xb7f;
        int oriyaLatinEnd = 0xb05;

        // Sinhala
        int sinhalaStart = 0xd80;
        int sinhalaEnd = 0xdff;
        int sinhalaLatinEnd = 0xd85;

        // Hangul. {HangulSyllables}
        int hangulSyllablesStart = 0xac00;
        int hangulSyllablesEnd = 0xd7a3;
        int hangulSyllablesLatinEnd = 0xac00;

        // High and low surrogates
        int highAndLowSurrogatesStart = 0xd800;
        int highAndLowSurrogatesEnd = 0xdfff;
        int highAndLowSurrogatesLatinEnd = 0xd800;
                
        // Scripts are compared by identity, one branch per constant.
        if (script == UnicodeScript.LATIN) {
            // Latin spans code points 33 through 127, so the space (32) lies outside it; FontUtils
            // counts a space as Latin separately.
            return new int[][] { { 33/*'!'*/, 127, 33/*'!'*/ } };
        } else if (script == UnicodeScript.CJK) {
            // Returns two rows, 0x4e00–0x9fcf and 0xf900–0xfaff, each sampled at its start.
            return new int[][] { { cjkStart1, cjkEnd1, cjkLatinEnd1 }, { cjkStart2, cjkEnd2, cjkLatinEnd2 }
            };
        } else if (script == UnicodeScript.ARABIC) {
            return new int[][] { { arabicStart1, arabicEnd1, arabicLatinEnd1 }, { arabicStart2, arabicEnd2, arabicLatinEnd2 }, { arabicStart3, arabicEnd3, arabicLatinEnd3 } };
        } else if (script == UnicodeScript.THAI) {
            return new int[][] { { thaiStart1, thaiEnd1, thaiLatinEnd1 }, { thaiStart2, thaiEnd2, thaiLatinEnd2 } };
        } else if (script == UnicodeScript.THAI_EXTRA) {
            return new int[][] { { thaiExtraStart, thaiExtraEnd, thaiExtraLatinEnd } };
        } else if (script == UnicodeScript.HINDI) {
            return new int[][] { { hindiStart1, hindiEnd1, hindiLatinEnd1 }, { hindiStart2, hindiEnd2, hindiLatinEnd2 } };
        } else if (script == UnicodeScript.TAMIL) {
            return new int[][] { { tamilStart, tamilEnd, tamilLatinEnd } };
        } else if (script == UnicodeScript.TELUGU) {
            return new int[][] { { teluguStart, teluguEnd, teluguLatinEnd } };
        } else if (script == UnicodeScript.TIBET) {
            return new int[][] { { tibetStart, tibetEnd, tibetLatinEnd } };
        } else if (script == UnicodeScript.MONGOL) {
            return new int[][] { { mongolStart, mongolEnd, mongolLatinEnd } };
        } else if (script == UnicodeScript.ETHIOPIC) {
            return new int[][] { { ethiopicStart, ethiopicEnd, ethiopicLatinEnd } };
        } else if (script == UnicodeScript.SYRIAC) {
            return new int[][] { { syriacStart, syriacEnd, syriacLatinEnd } };
        } else if (script == UnicodeScript.THAANA) {
            return new int[][] { { thaanaStart, thaanaEnd, thaanaLatinEnd } };
        } else if (script == UnicodeScript.ARMENIAN) {
            return new int[][] { { armenianStart1, armenianEnd1, armenianLatinEnd1 }, { armenianStart2, armenianEnd2, armenianLatinEnd2 } };
        } else if (script == UnicodeScript.GEORGIAN) {
            return new int[][] { { georgianStart, georgianEnd, georgianLatinEnd } };
        } else if (script == UnicodeScript.SUPERSCRIPT) {
            return new int[][] { { superscriptStart1, superscriptEnd1, superscriptLatinEnd1 }, { superscriptStart2, superscriptEnd2, superscriptLatinEnd2 } };
        } else if (script == UnicodeScript.SUBSCRIPT) {
            return new int[][] { { subscriptStart, subscriptEnd, subscriptLatinEnd } };
        } else if (script == UnicodeScript.LAO) {
            return new int[][] { { laoStart, laoEnd, laoLatinEnd } };
        } else if (script == UnicodeScript.KHMER) {
            return new int[][] { { khmerStart, khmerEnd, khmerLatinEnd } };
        } else if (script == UnicodeScript.HIRAGANA) {
            return new int[][] { { hiraganaStart, hiraganaEnd, hiraganaLatinEnd } };
        } else if (script == UnicodeScript.KATAKANA) {
            return new int[][] { { katakanaStart, katakanaEnd, katakanaLatinEnd } };
        } else if (script == UnicodeScript.YI_SYLLABLES) {
            return new int[][] { { yiStart, yiEnd, yiLatinEnd } };
        } else if (script == UnicodeScript.CHEROKEE) {
            return new int[][] { { cherokeeStart, cherokeeEnd, cherokeeLatinEnd } };
        } else if (script == UnicodeScript.CANADIAN_ABORIGINAL) {
            return new int[][] { { canadianStart, canadianEnd, canadianLatinEnd } };
        } else if (script == UnicodeScript.HANGUL_JAMO) {
            return new int[][] { { hangulJamoStart1, hangulJamoEnd1, hangulJamoLatinEnd1 }, { hangulJamoStart2, hangulJamoEnd2, hangulJamoLatinEnd2 } };
        } else if (script == UnicodeScript.FULLWIDTH) {
            return new int[][] { { fullwidthStart1, fullwidthEnd1, fullwidthLatinEnd1 }, { fullwidthStart2, fullwidthEnd2, fullwidthLatinEnd2 } };
        } else if (script == UnicodeScript.BENGALI) {
            return new int[][] { { bengaliStart, bengaliEnd, bengaliLatinEnd } };
        } else if (script == UnicodeScript.GUJARATI) {
            return new int[][] { { gujaratiStart, gujaratiEnd, gujaratiLatinEnd } };
        } else if (script == UnicodeScript.KANNADA) {
            return new int[][] { { kannadaStart, kannadaEnd, kannadaLatinEnd } };
        } else if (script == UnicodeScript.MALAYALAM) {
            return new int[][] { { malayalamStart, malayalamEnd, malayalamLatinEnd } };
        } else if (script == UnicodeScript.ORIYA) {
            return new int[][] { { oriyaStart, oriyaEnd, oriyaLatinEnd } };
        } else if (script == UnicodeScript.SINHALA) {
            return new int[][] { { sinhalaStart, sinhalaEnd, sinhalaLatinEnd } };
        } else if (script == UnicodeScript.HANGUL_SYLLABLES) {
            return new int[][] { { hangulSyllablesStart, hangulSyllablesEnd, hangulSyllablesLatinEnd } };
        }
        else if (script == UnicodeScript.HIGH_AND_LOW_SURROGATES) {
            return new int[][] { { highAndLowSurrogatesStart, highAndLowSurrogatesEnd, highAndLowSurrogatesLatinEnd } };
        }
        // Every UnicodeScript constant has a branch above, so only a null script reaches this
        // line. Callers treat null as having no ranges, which skips both the sample check and the
        // search for alternatives.
        return null;
    }

    /**
     * Returns the stored multiplier, or 1.0 when the map has no entry, which leaves the font size
     * unchanged in FontUtils.
     */
    public float getScaleFactor(UnicodeScript script) {
        if (this.scaleFactors.containsKey(script)) {
            return this.scaleFactors.get(script);
        }

        return (float) 1.0;
    }

    private Font[] loadFontsForScript(UnicodeScript script) {
        boolean canViewText = false;
        // A null script selects the last row, the fallback names; any other script selects the row
        // at its ordinal.
        String[] names = (script == null) ? this.fontNames[this.fontNames.length - 1] : this.fontNames[script.ordinal()];
        Font[] loadedFonts = new Font[names.length];
        // Null for the fallback row, which disables the sample check and the search for
        // alternatives below.
        int[][] ranges = FontFallbackRegistry.getUnicodeRanges(script);

        for (int i = 0; i < loadedFonts.length; i++) {
            // Every font is loaded at size 10. The result is stored even when it fails the checks
            // below, so the row keeps one font per name.
            Font f = FontLoader.loadFont(names[i], 10.0f, fontSource);
            // if the font loader returns the same font, consider this valid
            if (f.getName().equals(names[i])) {
                canViewText = true;
            } else {
                // check if the font can view the sample character of every range of the script
                if (ranges != null) {
                    boolean result = true;
                    // All samples must pass. For example, a single failing range such as the
                    // Arabic presentation forms sampled at 0xfb50 rejects the font for that
                    // script.
                    for (int r = 0; r < ranges.length; r++) {
                        if (!f.canDisplay(ranges[r][2])) {
                            result = false;
                        }
                    }

                    if (result) {
                        canViewText = true;
                    }
                }
            }
            loadedFonts[i] = f;
        }

        // if none of the fonts can display the script then search for alternatives
        if (!canViewText && ranges != null) {
            Font[] alternatives = findFontsForRanges(ranges, fontSource);
            // If no system family passes either, the failing fonts are kept so the row is not left
            // empty.
            if (alternatives.length > 0) {
                return alternatives;
            }
        }

        return loadedFonts;
    }

    /**
     * Loads every family of the given source at size 10 and keeps, in source order, each one that
     * displays the sample character of all the given ranges. Returns an empty array when no family
     * does.
     */
    private Font[] findFontsForRanges(int[][] ranges, FontResource fontSource) {
        List<Font> foundFonts = new ArrayList<Font>();
        FontFamily[] ffs = fontSource.getFonts();

        for (FontFamily ff : ffs) {
            // Loading by family name goes through FontLoader, so the result may itself be a
            // substitute; the canDisplay test below decides whether it is kept.
            Font f = FontLoader.loadFont(ff.getFamilyName(), 10.0f, fontSource);

            boolean canViewText = true;
            for (int r = 0; r < ranges.length; r++) {
                if (!f.canDisplay(ranges[r][2])) {
                    canViewText = false;
                }
            }
            if (canViewText) {
                foundFonts.add(f);
            }
        }

        return foundFonts.toArray(new Font[0]);
    }
}
