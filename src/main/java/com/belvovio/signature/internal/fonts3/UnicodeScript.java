/*
 * Lists script groups whose ordinals serve as array indices in the fallback logic, so reordering
 * constants shifts those indices.
 */
package com.belvovio.signature.internal.fonts3;

public enum UnicodeScript {
    CJK,
    ARABIC,
    THAI,
    HINDI,
    TAMIL,
    TELUGU,
    TIBET,
    MONGOL,
    ETHIOPIC,
    SYRIAC,
    THAANA,
    ARMENIAN,
    GEORGIAN,
    SUPERSCRIPT,
    SUBSCRIPT,
    LAO,
    KHMER,
    THAI_EXTRA,
    HIRAGANA,
    KATAKANA,
    YI_SYLLABLES,
    CHEROKEE,
    CANADIAN_ABORIGINAL,
    HANGUL_JAMO,
    FULLWIDTH,
    BENGALI,
    GUJARATI,
    KANNADA,
    MALAYALAM,
    ORIYA,
    SINHALA,
    HANGUL_SYLLABLES,
    HIGH_AND_LOW_SURROGATES,
    MATHEMATICAL_OPERATORS,
    LATIN;

    /**
     * Returns a fresh copy, so callers may change it freely.
     */
    public static UnicodeScript[] getValues() {
        return values().clone();
    }

    /**
     * Matching is case-sensitive; an unknown name throws IllegalArgumentException and null throws
     * NullPointerException.
     */
    public static UnicodeScript fromName(final String name) {
        return Enum.valueOf(UnicodeScript.class, name);
    }
}
