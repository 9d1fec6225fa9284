/*
 * Holds fixed, package-private tables of font family names grouped by script or purpose, all
 * filled once in the static initializer when the class is first used. Each array is final only as
 * a reference, so its elements can still be reassigned, and such a write is seen by every reader.
 * Several tables overlap. ARMENIAN_FONTS and GEORGIAN_FONTS are both Sylfaen, and HANGUL_FONTS and
 * KOREAN_FONTS hold the same four names in a different order.
 */
package com.belvovio.signature.internal.fonts3;

import com.belvovio.signature.internal.drawing4.Font2;

public class FontNames {
    static final String[] SYMBOL_FONTS;
    static final String[] CJK_SANS_FONTS;
    static final String[] CJK_EXTB_FONTS;
    static final String[] LATIN_FALLBACK_FONTS;
    static final String[] LATIN_EXTENDED_FONTS;
    static final String[] GENERIC_FONTS;
    static final String[] DEVANAGARI_FONTS;
    /**
     * Single-family groups are still one-element arrays, so every table has the same String[] type
     * and can be handled alike.
     */
    static final String[] LATHA_FONT;
    static final String[] GAUTAMI_FONT;
    static final String[] HIMALAYA_FONT;
    static final String[] MONGOLIAN_FONT;
    static final String[] NYALA_FONT;
    static final String[] ESTRANGELO_FONT;
    static final String[] MV_BOLI_FONT;
    static final String[] ARMENIAN_FONTS;
    static final String[] GEORGIAN_FONTS;
    static final String[] MODERN_UI_FONTS;
    static final String[] MODERN_FALLBACK_FONTS;
    static final String[] DOKCHAMPA_FONT;
    static final String[] KHMER_FONTS;
    static final String[] JAPANESE_FALLBACK_FONTS;
    static final String[] CJK_FALLBACK_FONTS;
    static final String[] YI_FONT;
    static final String[] CHEROKEE_FONT;
    static final String[] EUPHEMIA_FONT;
    static final String[] HANGUL_FONTS;
    static final String[] JAPANESE_MS_FONTS;
    static final String[] VRINDA_FONT;
    static final String[] SHRUTI_FONT;
    static final String[] TUNGA_FONT;
    static final String[] KARTIKA_FONT;
    static final String[] KALINGA_FONT;
    static final String[] ISKOOLA_FONT;
    static final String[] KOREAN_FONTS;
    static final String[] CJK_SERIF_FONTS;
    static final String[] MS_GOTHIC_FONTS;
    /**
     * This is the only entry not written as a literal, so its content depends on Font2 at
     * class-load time.
     */
    static final String[] DEFAULT_FAMILY_FONT;
    static final String[] ARIAL_UNICODE_FONT;

    static {
        SYMBOL_FONTS = new String[] { "Wingdings", "Webdings", "Wingdings 2", "Wingdings 3", "Symbol", "Marlett", "MT Extra" };
        CJK_SANS_FONTS = new String[] { "MS UI Gothic", "MS Gothic", "SimSun", "MingLiU" };
        CJK_EXTB_FONTS = new String[] { "SimSun-ExtB", "MingLiU-ExtB", "MingLiU_HKSCS-ExtB", "PMingLiU-ExtB" };
        // Latin, Arabic-script and Tahoma families, ending with Times New Roman.
        LATIN_FALLBACK_FONTS = new String[] { "Microsoft Sans Serif", "Arial", "Simplified Arabic", "Traditional Arabic", "Microsoft Uighur", "Arabic Typesetting", "Urdu Typessetting", "Tahoma", "Aldhabi", "Andalus", "Times New Roman" };
        LATIN_EXTENDED_FONTS = new String[] { "Microsoft Sans Serif", "Tahoma", "Leelawadee", "Cordia New", "Browallia New", "Angsana New" };
        // These are the five logical font names that the JDK maps to physical fonts on any
        // platform.
        GENERIC_FONTS = new String[] { "SansSerif", "Serif", "Monospaced", "DialogInput", "Dialog" };
        DEVANAGARI_FONTS = new String[] { "Mangal", "Aparajita", "Nirmala UI", "Utsaah" };
        LATHA_FONT = new String[] { "Latha" };
        GAUTAMI_FONT = new String[] { "Gautami" };
        HIMALAYA_FONT = new String[] { "Microsoft Himalaya" };
        MONGOLIAN_FONT = new String[] { "Mongolian Baiti" };
        NYALA_FONT = new String[] { "Nyala" };
        ESTRANGELO_FONT = new String[] { "Estrangelo Edessa" };
        MV_BOLI_FONT = new String[] { "MV Boli" };
        ARMENIAN_FONTS = new String[] { "Sylfaen" };
        GEORGIAN_FONTS = new String[] { "Sylfaen" };
        MODERN_UI_FONTS = new String[] { "Segoe UI", "Calibri", "Consolas", "Cambria", "Cambria Math" };
        // Mixes installed family names with logical names such as Dialog, Serif, SansSerif and
        // Monospaced.
        MODERN_FALLBACK_FONTS = new String[] { "Calibri", "Dialog", "Microsoft Sans Serif", "Cambria Math", "Segoe UI Light", "Segoe UI", "Serif", "SansSerif", "Cambria", "Monospaced" };
        DOKCHAMPA_FONT = new String[] { "DokChampa" };
        KHMER_FONTS = new String[] { "DaunPenh", "MoolBoran", "Khmer UI" };
        JAPANESE_FALLBACK_FONTS = new String[] { "MS UI Gothic", "MS Gothic", "Meiryo UI", "Arial Unicode MS", "Microsoft YaHei", "SimHei", "MingLiU" };
        // Same as JAPANESE_FALLBACK_FONTS minus MS Gothic and MingLiU, in the same relative order.
        CJK_FALLBACK_FONTS = new String[] { "MS UI Gothic", "Meiryo UI", "Arial Unicode MS", "Microsoft YaHei", "SimHei" };
        YI_FONT = new String[] { "Microsoft Yi Baiti" };
        CHEROKEE_FONT = new String[] { "Plantagenet Cherokee" };
        EUPHEMIA_FONT = new String[] { "Euphemia" };
        HANGUL_FONTS = new String[] { "SansSerif", "Monospaced", "Dialog", "Gulim" };
        JAPANESE_MS_FONTS = new String[] { "MS Gothic", "MS UI Gothic", "MS PGothic", "Arial Unicode MS", "Times New Roman" };
        VRINDA_FONT = new String[] { "Vrinda" };
        SHRUTI_FONT = new String[] { "Shruti" };
        TUNGA_FONT = new String[] { "Tunga" };
        KARTIKA_FONT = new String[] { "Kartika" };
        KALINGA_FONT = new String[] { "Kalinga" };
        ISKOOLA_FONT = new String[] { "Iskoola Pota" };
        KOREAN_FONTS = new String[] { "Gulim", "SansSerif", "Monospaced", "Dialog" };
        // Lists the two ExtB families first, then logical names.
        CJK_SERIF_FONTS = new String[] { "SimSun-ExtB", "PMingLiU-ExtB", "Serif", "SansSerif", "DialogInput", "Monospaced" };
        // Holds the same three names that appear, in other orders, inside JAPANESE_MS_FONTS.
        MS_GOTHIC_FONTS = new String[] { "MS Gothic", "MS PGothic", "MS UI Gothic" };
        // Font2.getDefault() runs during class initialization, so if it throws, FontNames fails
        // with ExceptionInInitializerError and later uses fail with NoClassDefFoundError.
        DEFAULT_FAMILY_FONT = new String[] { Font2.getDefault().getName8() };
        ARIAL_UNICODE_FONT = new String[] { "Arial Unicode MS" };
    }
}
