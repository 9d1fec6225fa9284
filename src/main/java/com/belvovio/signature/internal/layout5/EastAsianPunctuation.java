/*
 * Classifies single UTF-16 chars for East Asian text in two ways: fixed code-point range tests for
 * kana, ideographs and full- or half-width forms, and three static tables that map punctuation
 * chars to a small class number. getPunctuationClass picks one table from the language id through
 * TableUtil predicates and looks the char up there, while isPunctuation ignores language and
 * checks all three tables. The tables are filled in the static initializer during class
 * initialization, before any method here runs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.HashMap;

final class EastAsianPunctuation {
    /**
     * Each table maps a char to class 1, 2 or 3; no table stores 0, which getPunctuationClass
     * returns for "not found". One char may carry different classes in different tables: U+2022 is
     * 2 here but 3 in LineBreakPunctuation.
     */
    private static HashMap<Character, Integer> FullWidthPunctuation = new HashMap<>();
    private static HashMap<Character, Integer> LineBreakPunctuation = new HashMap<>();
    private static HashMap<Character, Integer> CompressiblePunctuation = new HashMap<>();

    /**
     * Membership in any table counts, whatever the language; U+00B7 is only in
     * CompressiblePunctuation yet still yields true.
     */
    static boolean isPunctuation(char ch) {
        return FullWidthPunctuation.containsKey(ch) || LineBreakPunctuation.containsKey(ch) || CompressiblePunctuation.containsKey(ch);
    }

    static boolean containsChar(String text, char ch) {
        return UnicodeRangeTable.containsCodePoint(text, ch);
    }

    /**
     * A char cannot hold a code point above U+FFFF, so ideographs outside the Basic Multilingual
     * Plane, which arrive as surrogate pairs, never match here.
     */
    static boolean isEastAsian(char ch) {
        return isKana(ch) || isCjkIdeograph(ch);
    }

    static boolean isCjkIdeograph(char ch) {
        // 19968..40959 is U+4E00..U+9FFF, both ends inclusive.
        return ch >= 19968 && ch <= 40959;
    }

    private static boolean isKana(char ch) {
        // 12352..12543 is U+3040..U+30FF inclusive, which also covers the four chars accepted by
        // isKatakanaPunctuation.
        return ch >= 12352 && ch <= 12543;
    }

    static boolean containsKana(String text) {
        // Returns on the first match; an empty string gives false, and a null string throws
        // NullPointerException at text.length().
        for(int i = 0; i < text.length(); ++i) {
            char ch;
            if (isKana(ch = text.charAt(i))) {
                return true;
            }
        }

        return false;
    }

    static boolean isFullWidthForm(char ch) {
        // Tests U+FF01..U+FF60 and U+FFE0..U+FFE6. The first range ends at U+FF60, one below where
        // isHalfWidthForm begins (U+FF61), so no char is both; U+FFDD..U+FFDF and U+FFE7 fall in
        // neither.
        return ch >= 65281 && ch <= 65376 || ch >= 65504 && ch <= 65510;
    }

    static boolean isHalfWidthForm(char ch) {
        // Tests U+FF61..U+FFDC and U+FFE8..U+FFEF inclusive.
        return ch >= 65377 && ch <= 65500 || ch >= 65512 && ch <= 65519;
    }

    static boolean isKatakanaPunctuation(char ch) {
        // Accepts exactly U+30FB through U+30FE; of these, only U+30FB also appears in a
        // punctuation table, CompressiblePunctuation.
        switch (ch) {
            case '\u30fb':
            case '\u30fc':
            case '\u30fd':
            case '\u30fe':
                return true;
            default:
                return false;
        }
    }

    static int getPunctuationClass(char ch, int language) {
        HashMap<Character, Integer> dictionary = null;
        // Unknown languages fall back to language id 2052.
        if (!TableUtil.isKnownLanguage(language)) {
            language = 2052;
        }

        // Checked in this order, so a language for which several predicates hold gets the first
        // matching table, and reordering changes results, e.g. U+2022 is 2 in the full-width table
        // but 3 in the line-break one. The fallback id goes through the same chain.
        if (TableUtil.usesFullWidthPunctuation(language)) {
            dictionary = FullWidthPunctuation;
        } else if (TableUtil.usesLineBreakPunctuation(language)) {
            dictionary = LineBreakPunctuation;
        } else if (TableUtil.usesCompressiblePunctuation(language)) {
            dictionary = CompressiblePunctuation;
        }

        // Yields 0 both when no table applies to the language and when the char is missing from
        // the chosen table; the containsKey test keeps a null Integer from being unboxed. Example:
        // U+3001 gives 2 from the full-width table, 3 from the line-break table, and an ASCII
        // comma gives 0 from any table.
        return dictionary != null && dictionary.containsKey(ch) ? (Integer)dictionary.get(ch) : 0;
    }

    static {
        // Entries are added through ObjectUtil.putValue. Paired chars are listed together, the
        // left one with class 1 and the right one with class 2.
        ObjectUtil.putValue(FullWidthPunctuation, '\u2018', 1);
        ObjectUtil.putValue(FullWidthPunctuation, '\u2019', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\u201c', 1);
        ObjectUtil.putValue(FullWidthPunctuation, '\u201d', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\u2022', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\u3001', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\u3002', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\u3008', 1);
        ObjectUtil.putValue(FullWidthPunctuation, '\u3009', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\u300a', 1);
        ObjectUtil.putValue(FullWidthPunctuation, '\u300b', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\u300c', 1);
        ObjectUtil.putValue(FullWidthPunctuation, '\u300d', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\u300e', 1);
        ObjectUtil.putValue(FullWidthPunctuation, '\u300f', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\u3010', 1);
        ObjectUtil.putValue(FullWidthPunctuation, '\u3011', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\u3014', 1);
        ObjectUtil.putValue(FullWidthPunctuation, '\u3015', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\u3016', 1);
        ObjectUtil.putValue(FullWidthPunctuation, '\u3017', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\uff01', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\uff07', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\uff08', 1);
        ObjectUtil.putValue(FullWidthPunctuation, '\uff09', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\uff0c', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\uff0e', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\uff1a', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\uff1b', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\uff3b', 1);
        ObjectUtil.putValue(FullWidthPunctuation, '\uff3d', 2);
        ObjectUtil.putValue(FullWidthPunctuation, '\uff5b', 1);
        ObjectUtil.putValue(FullWidthPunctuation, '\uff5d', 2);
        // U+00B8 is absent from FullWidthPunctuation, so it is classed only in this table and the
        // compressible one. Here the ideographic comma and full stop (U+3001, U+3002) and U+FF0C
        // get class 3, where the full-width table gives them 2.
        ObjectUtil.putValue(LineBreakPunctuation, '\u00b8', 2);
        ObjectUtil.putValue(LineBreakPunctuation, '\u2022', 3);
        ObjectUtil.putValue(LineBreakPunctuation, '\u2027', 3);
        ObjectUtil.putValue(LineBreakPunctuation, '\u3001', 3);
        ObjectUtil.putValue(LineBreakPunctuation, '\u3002', 3);
        ObjectUtil.putValue(LineBreakPunctuation, '\u3008', 1);
        ObjectUtil.putValue(LineBreakPunctuation, '\u3009', 2);
        ObjectUtil.putValue(LineBreakPunctuation, '\u300a', 1);
        ObjectUtil.putValue(LineBreakPunctuation, '\u300b', 2);
        ObjectUtil.putValue(LineBreakPunctuation, '\u300c', 1);
        ObjectUtil.putValue(LineBreakPunctuation, '\u300d', 2);
        ObjectUtil.putValue(LineBreakPunctuation, '\u300e', 1);
        ObjectUtil.putValue(LineBreakPunctuation, '\u300f', 2);
        ObjectUtil.putValue(LineBreakPunctuation, '\u3010', 1);
        ObjectUtil.putValue(LineBreakPunctuation, '\u3011', 2);
        ObjectUtil.putValue(LineBreakPunctuation, '\u3014', 1);
        ObjectUtil.putValue(LineBreakPunctuation, '\u3015', 2);
        ObjectUtil.putValue(LineBreakPunctuation, '\u301d', 1);
        ObjectUtil.putValue(LineBreakPunctuation, '\u301e', 2);
        ObjectUtil.putValue(LineBreakPunctuation, '\ufe50', 2);
        ObjectUtil.putValue(LineBreakPunctuation, '\ufe51', 2);
        ObjectUtil.putValue(LineBreakPunctuation, '\ufe52', 3);
        ObjectUtil.putValue(LineBreakPunctuation, '\ufe59', 1);
        ObjectUtil.putValue(LineBreakPunctuation, '\ufe5a', 2);
        ObjectUtil.putValue(LineBreakPunctuation, '\uff08', 1);
        ObjectUtil.putValue(LineBreakPunctuation, '\uff09', 2);
        ObjectUtil.putValue(LineBreakPunctuation, '\uff0c', 3);
        ObjectUtil.putValue(LineBreakPunctuation, '\uff0e', 3);
        ObjectUtil.putValue(LineBreakPunctuation, '\uff1a', 3);
        ObjectUtil.putValue(LineBreakPunctuation, '\uff1b', 3);
        ObjectUtil.putValue(LineBreakPunctuation, '\uff5b', 1);
        ObjectUtil.putValue(LineBreakPunctuation, '\uff5d', 2);
        ObjectUtil.putValue(LineBreakPunctuation, '\uff64', 2);
        // Only the compressible table lists U+00B7 and U+30FB, both with class 3. It gives U+FF1A
        // and U+FF1B class 3, as the line-break table does, while the full-width table gives them
        // 2.
        ObjectUtil.putValue(CompressiblePunctuation, '\u00b7', 3);
        ObjectUtil.putValue(CompressiblePunctuation, '\u00b8', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\u2018', 1);
        ObjectUtil.putValue(CompressiblePunctuation, '\u2019', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\u201c', 1);
        ObjectUtil.putValue(CompressiblePunctuation, '\u201d', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\u3001', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\u3002', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\u3008', 1);
        ObjectUtil.putValue(CompressiblePunctuation, '\u3009', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\u300a', 1);
        ObjectUtil.putValue(CompressiblePunctuation, '\u300b', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\u300c', 1);
        ObjectUtil.putValue(CompressiblePunctuation, '\u300d', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\u300e', 1);
        ObjectUtil.putValue(CompressiblePunctuation, '\u300f', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\u3010', 1);
        ObjectUtil.putValue(CompressiblePunctuation, '\u3011', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\u3014', 1);
        ObjectUtil.putValue(CompressiblePunctuation, '\u3015', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\u30fb', 3);
        ObjectUtil.putValue(CompressiblePunctuation, '\uff08', 1);
        ObjectUtil.putValue(CompressiblePunctuation, '\uff09', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\uff0c', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\uff0e', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\uff1a', 3);
        ObjectUtil.putValue(CompressiblePunctuation, '\uff1b', 3);
        ObjectUtil.putValue(CompressiblePunctuation, '\uff3b', 1);
        ObjectUtil.putValue(CompressiblePunctuation, '\uff3d', 2);
        ObjectUtil.putValue(CompressiblePunctuation, '\uff5b', 1);
        ObjectUtil.putValue(CompressiblePunctuation, '\uff5d', 2);
    }
}
