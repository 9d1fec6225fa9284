/*
 * Turns a charset name into a CodePage: the name is normalized, found by its position in a keyword
 * table, and that position picks the constant in a switch. Names not in the table, and the first
 * three entries, give CodePage.Default.
 */
package com.belvovio.signature.internal.cad.dwgseed;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

/**
 * Maps charset names to code pages.
 */
public final class CharsetMapper {
    /**
     * Position matters: each case in toCharset is an index into this list, so inserting or
     * removing a name shifts every later mapping; "ascii" sits at 3 and gives UsAscii, "dos850" at
     * 14 gives WesternEuropeanDos.
     */
    private static final KeywordTable charsetNames = new KeywordTable("undefined",
            "dummy",
            "default",
            "ascii",
            "iso8859-1",
            "iso8859-2",
            "iso8859-3",
            "iso8859-4",
            "iso8859-5",
            "iso8859-6",
            "iso8859-7",
            "iso8859-8",
            "iso8859-9",
            "dos437",
            "dos850",
            "dos852",
            "dos855",
            "dos857",
            "dos860",
            "dos861",
            "dos863",
            "dos864",
            "dos865",
            "dos869",
            "dos932",
            "mac-roman",
            "big5",
            "ksc5601",
            "johab",
            "dos866",
            "ansi_1250",
            "ansi_1251",
            "ansi_1252",
            "gb2312",
            "ansi_1253",
            "ansi_1254",
            "ansi_1255",
            "ansi_1256",
            "ansi_1257",
            "ansi_874",
            "ansi_932",
            "ansi_936",
            "ansi_949",
            "ansi_950",
            "ansi_1361",
            "ansi_1200",
            "ansi_1258");

    public static CodePage toCharset(String s) {
        // Only the normalized form of the input is looked up, so an input matches an entry only if
        // it normalizes to exactly that entry.
        String name = StringUtils.normalize(s);
        // Any index without a case, including whatever indexOf returns for an unknown name, falls
        // to default.
        switch (charsetNames.indexOf(name)) {
            // Indexes 0 to 2 ("undefined", "dummy", "default") map to the same Default as
            // unmatched names.
            case 0:                 //undefined
                return CodePage.Default;
            case 1:
                return CodePage.Default;
            case 2:
                return CodePage.Default;
            case 3:
                return CodePage.UsAscii;
            case 4:
                return CodePage.WesternEuropeanIso;
            case 5:
                return CodePage.CentralEuropeanIso;
            case 6:
                return CodePage.Latin3Iso;
            case 7:
                return CodePage.BalticIso;
            case 8:
                return CodePage.CyrillicIso;
            case 9:
                return CodePage.ArabicIso;
            case 10:
                return CodePage.GreekIso;
            case 11:
                return CodePage.HebrewIso;
            case 12:
                return CodePage.Latin5Iso;
            case 13:
                return CodePage.OemUs;
            case 14:
                return CodePage.WesternEuropeanDos;
            case 15:
                return CodePage.CentralEuropeanDos;
            case 16:
                return CodePage.CyrillicDos;
            // dos866 sits at index 29, away from the other DOS names at 13 to 24, so its case
            // comes below them.
            case 17:
                return CodePage.TurkishDos;
            case 18:
                return CodePage.PortugeseDos;
            case 19:
                return CodePage.IcelandicDos;
            case 20:
                return CodePage.FrenchCanadaDos;
            case 21:
                return CodePage.ArabicDos;
            case 22:
                return CodePage.NordicDos;
            case 23:
                return CodePage.GreekModernDos;
            case 24:
                return CodePage.JapaneseDos;
            case 25:
                return CodePage.MacintoshRoman;
            case 26:
                return CodePage.TradChineseBig5;
            case 27:
                return CodePage.KoreanKsc5601;
            case 28:
                return CodePage.KoreanJohab;
            case 29:
                return CodePage.CyrillicDos866;
            // Indexes 30 to 46 hold the ansi_ names in list order, apart from gb2312 at 33 between
            // ansi_1252 and ansi_1253.
            case 30:
                return CodePage.CentralEurope;
            case 31:
                return CodePage.Cyrillic;
            case 32:
                return CodePage.English;
            case 33:
                return CodePage.SimpChineseOtherGb2312;
            case 34:
                return CodePage.Greek;
            case 35:
                return CodePage.Turkish;
            case 36:
                return CodePage.Hebrew;
            case 37:
                return CodePage.Arabic;
            case 38:
                return CodePage.Baltic;
            case 39:
                return CodePage.Thai;
            case 40:
                return CodePage.Japanese;
            case 41:
                return CodePage.SimpChinese;
            case 42:
                return CodePage.Korean;
            case 43:
                return CodePage.TradChinese;
            case 44:
                return CodePage.KoreanJohabWin;
            // ansi_1200 at index 45 is the one entry mapped to Utf16.
            case 45:
                return CodePage.Utf16;
            case 46:
                return CodePage.Vietnam;
            default:
                return CodePage.Default;
        }
    }
}
