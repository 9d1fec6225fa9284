/*
 * Holds fixed lists of font family names, grouped by writing system or by purpose, as
 * package-private string arrays visible only inside this package. The lists overlap: one family
 * can sit under several scripts, such as Sylfaen for Armenian and Georgian or Microsoft Sans Serif
 * for Arabic and Thai.
 */
package com.belvovio.signature.internal.c.a.s.internal.font;

import com.belvovio.signature.internal.drawing8.FontFamily;

class FontNames {
    static final String[] symbolFonts = {"Wingdings", "Webdings", "Wingdings 2", "Wingdings 3", "Symbol", "Marlett", "MT Extra"};
    static final String[] hanFonts = {"MS UI Gothic", "MS Gothic", "SimSun", "MingLiU"};
    /**
     * The ExtB variants cover CJK Unified Ideographs Extension B, which lies outside the Basic
     * Multilingual Plane and so takes surrogate pairs in Java strings.
     */
    static final String[] cjkExtBFonts = {"SimSun-ExtB", "MingLiU-ExtB", "MingLiU_HKSCS-ExtB", "PMingLiU-ExtB"};
    static final String[] arabicFonts = {"Microsoft Sans Serif", "Arial", "Simplified Arabic", "Traditional Arabic", "Microsoft Uighur",
            "Arabic Typesetting", "Urdu Typessetting", "Tahoma", "Aldhabi", "Andalus", "Times New Roman"};
    static final String[] thaiFonts = {"Microsoft Sans Serif", "Tahoma", "Leelawadee", "Cordia New", "Browallia New", "Angsana New"};
    /**
     * These are the Java logical font names, which the runtime maps to installed physical fonts
     * instead of naming a family directly.
     */
    static final String[] logicalFonts = {"SansSerif", "Serif", "Monospaced", "DialogInput", "Dialog"};
    static final String[] devanagariFonts = {"Mangal", "Aparajita", "Nirmala UI", "Utsaah"};
    static final String[] tamilFonts = {"Latha"};
    static final String[] teluguFonts = {"Gautami"};
    static final String[] tibetanFonts = {"Microsoft Himalaya"};
    static final String[] mongolianFonts = {"Mongolian Baiti"};
    static final String[] ethiopicFonts = {"Nyala"};
    static final String[] syriacFonts = {"Estrangelo Edessa"};
    static final String[] thaanaFonts = {"MV Boli"};
    static final String[] armenianFonts = {"Sylfaen"};
    static final String[] georgianFonts = {"Sylfaen"};
    static final String[] latinFonts = {"Segoe UI", "Calibri", "Consolas", "Cambria", "Cambria Math"};
    /**
     * Mixes physical families with logical names such as Dialog and Serif, which any Java runtime
     * resolves to some installed font.
     */
    static final String[] fallbackFonts = {"Calibri", "Dialog", "Microsoft Sans Serif", "Cambria Math", "Segoe UI Light", "Segoe UI",
            "Serif", "SansSerif", "Cambria", "Monospaced"};
    static final String[] laoFonts = {"DokChampa"};
    static final String[] khmerFonts = {"DaunPenh", "MoolBoran", "Khmer UI"};
    static final String[] cjkFonts = {"MS UI Gothic", "MS Gothic", "Meiryo UI", "Arial Unicode MS", "Microsoft YaHei", "SimHei", "MingLiU"};
    /**
     * Holds the same names as cjkFonts without MS Gothic and MingLiU.
     */
    static final String[] cjkUiFonts = {"MS UI Gothic", "Meiryo UI", "Arial Unicode MS", "Microsoft YaHei", "SimHei"};
    static final String[] yiFonts = {"Microsoft Yi Baiti"};
    static final String[] cherokeeFonts = {"Plantagenet Cherokee"};
    static final String[] canadianFonts = {"Euphemia"};
    static final String[] koreanFonts = {"SansSerif", "Monospaced", "Dialog", "Gulim"};
    static final String[] japaneseFonts = {"MS Gothic", "MS UI Gothic", "MS PGothic", "Arial Unicode MS", "Times New Roman"};
    static final String[] bengaliFonts = {"Vrinda"};
    static final String[] gurmukhiFonts = {"Shruti"};
    static final String[] kannadaFonts = {"Tunga"};
    static final String[] malayalamFonts = {"Kartika"};
    static final String[] oriyaFonts = {"Kalinga"};
    static final String[] sinhalaFonts = {"Iskoola Pota"};
    /**
     * Holds the same four names as koreanFonts, with Gulim moved from last to first.
     */
    static final String[] koreanFallbackFonts = {"Gulim", "SansSerif", "Monospaced", "Dialog"};
    static final String[] cjkFallbackFonts = {"SimSun-ExtB", "PMingLiU-ExtB", "Serif", "SansSerif", "DialogInput", "Monospaced"};
    /**
     * Holds the first three names of japaneseFonts, with MS PGothic placed before MS UI Gothic.
     */
    static final String[] japaneseUiFonts = {"MS Gothic", "MS PGothic", "MS UI Gothic"};
    /**
     * Evaluated once, when this class is initialized, so it holds the default family's name as it
     * was at that moment and is not read again.
     */
    static final String[] defaultFont = {FontFamily.getDefault().getFamilyName()};
    static final String[] arialUnicodeFonts = {"Arial Unicode MS"};
}
