/*
 * Holds fixed lists of font family names grouped by script or purpose, such as symbol, East Asian,
 * Arabic, Thai, Indic, Korean and Japanese, plus the Java logical names and a general Unicode
 * list. The class has no methods, and the arrays are package-private, so other code in this
 * package reads them directly. A name can appear in several lists: "Sylfaen" serves both Armenian
 * and Georgian, and "Microsoft Sans Serif" is in the Arabic, Thai and default Unicode lists.
 */
package com.belvovio.signature.internal.codec.core.runtime.internal.fonts;

import com.belvovio.signature.internal.codec.core.runtime.internal.graphics.FontFamilyInfo;

/// <summary>
/// Known font families (may be abstract/nonexistent names)
/// </summary>
public class FontNameTables {

    /**
     * static final fixes only the array reference, so any code in this package that writes an
     * element changes the list for every later reader.
     */
    static final String[] symbolFonts = {
            "Wingdings",
            "Webdings",
            "Wingdings 2",
            "Wingdings 3",
            "Symbol",
            "Marlett",
            "MT Extra"};

    static final String[] eastAsianFonts = {
            "MS UI Gothic",
            "MS Gothic",
            "SimSun",
            "MingLiU"};

    static final String[] cjkExtBFonts = {
            "SimSun-ExtB",
            "MingLiU-ExtB",
            "MingLiU_HKSCS-ExtB",
            "PMingLiU-ExtB"};

    static final String[] arabicFonts = {
            "Microsoft Sans Serif",
            "Arial",
            "Simplified Arabic",
            "Traditional Arabic",
            "Microsoft Uighur",
            "Arabic Typesetting",
            "Urdu Typessetting",
            "Tahoma",
            "Aldhabi",
            "Andalus",
            "Times New Roman"};

    static final String[] thaiFonts = {
            "Microsoft Sans Serif",
            "Tahoma",
            "Leelawadee",
            "Cordia New",
            "Browallia New",
            "Angsana New"
    };

    /**
     * These five are the logical font names that every Java runtime maps to real fonts, so unlike
     * most entries here they do not depend on what is installed.
     */
    static final String[] logicalFonts = {
            "SansSerif",
            "Serif",
            "Monospaced",
            "DialogInput",
            "Dialog"};

    static final String[] devanagariFonts = {
            "Mangal",
            "Aparajita",
            "Nirmala UI",
            "Utsaah"};

    static final String[] tamilFonts = {
            "Latha"};

    static final String[] teluguFonts = {
            "Gautami"};

    static final String[] tibetanFonts = {
            "Microsoft Himalaya"};

    static final String[] mongolianFonts = {
            "Mongolian Baiti"};

    static final String[] ethiopicFonts = {
            "Nyala"};

    static final String[] syriacFonts = {
            "Estrangelo Edessa"};

    static final String[] thaanaFonts = {
            "MV Boli"};

    static final String[] armenianFonts = {
            "Sylfaen"};

    static final String[] georgianFonts = {
            "Sylfaen"};

    static final String[] latinFonts = {
            "Segoe UI",
            "Calibri",
            "Consolas",
            "Cambria",
            "Cambria Math"};

    /**
     * Mixes installed-font names such as Calibri with the logical names Dialog, Serif, SansSerif
     * and Monospaced, which the Java runtime always provides.
     */
    static final String[] defaultUnicodeFonts = {
            "Calibri",
            "Dialog",
            "Microsoft Sans Serif",
            "Cambria Math",
            "Segoe UI Light",
            "Segoe UI",
            "Serif",
            "SansSerif",
            "Cambria",
            "Monospaced"
    };

    static final String[] laoFonts = {
            "DokChampa"};

    static final String[] khmerFonts = {
            "DaunPenh",
            "MoolBoran",
            "Khmer UI",
    };

    /**
     * Unlike cjkSimplifiedFonts, this list also has "MS Gothic" and "MingLiU"; the names the two
     * lists share appear in the same relative order.
     */
    static final String[] cjkFonts = {

            "MS UI Gothic", "MS Gothic",
            "Meiryo UI",
            "Arial Unicode MS",
            "Microsoft YaHei",
            "SimHei",
            "MingLiU"
    };
    static final String[] cjkSimplifiedFonts = {
            "MS UI Gothic",
            "Meiryo UI",
            "Arial Unicode MS",
            "Microsoft YaHei",
            "SimHei"};

    static final String[] yiFonts = {
            "Microsoft Yi Baiti"};

    static final String[] cherokeeFonts = {
            "Plantagenet Cherokee"
    };

    static final String[] canadianAboriginalFonts = {
            "Euphemia"
    };

    /**
     * Holds the same four names as hangulFonts, but "Gulim" comes last here and first there, so
     * the two lists differ only in order.
     */
    static final String[] koreanFonts = {
            "SansSerif", "Monospaced", "Dialog", "Gulim"
    };

    static final String[] japaneseFonts = {
            "MS Gothic",
            "MS UI Gothic",
            "MS PGothic",
            "Arial Unicode MS",
            "Times New Roman"
    };

    static final String[] bengaliFonts = {
            "Vrinda"};

    static final String[] gujaratiFonts = {
            "Shruti"};

    static final String[] kannadaFonts = {
            "Tunga"};

    static final String[] malayalamFonts = {
            "Kartika"};

    static final String[] odiaFonts = {
            "Kalinga"};

    static final String[] sinhalaFonts = {
            "Iskoola Pota"};

    static final String[] hangulFonts = {
            "Gulim", "SansSerif", "Monospaced", "Dialog"
    };

    static final String[] generalCjkFonts = {
            "SimSun-ExtB",
            "PMingLiU-ExtB",
            "Serif",
            "SansSerif",
            "DialogInput",
            "Monospaced"
    };

    /**
     * Filled once, when the class is initialized, with the family name of
     * FontFamilyInfo.getCurrent(); later changes to the current font do not show up here, and an
     * exception from that call stops this class from initializing.
     */
    static final String[] defaultFont = {FontFamilyInfo.getCurrent().getFamilyName()};
    static final String[] arialUnicodeFonts = {"Arial Unicode MS"};
}
