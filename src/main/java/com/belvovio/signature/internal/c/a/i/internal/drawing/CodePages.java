/*
 * Translates a small internal code page index, 0 through 45, into either a charset name or a
 * numeric code page identifier. The two public lookups are parallel switch tables over the same
 * private constants, so any index yields a matching pair: index 8 gives "windows-1252" and 1252,
 * and index 45 gives "utf-8" and 65001. UnicodeEscapeDecoder passes a resolved index to
 * getCodePageNumber and hands the result to Encoding2.forCodePage. An index outside the table
 * raises CodePageException instead of falling back to a default.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing;

import com.belvovio.signature.internal.external.lib.imaging.internal.errors.CodePageException;

/**
 * Holds only static lookups and keeps no mutable state; the private constructor further down
 * blocks instantiation.
 */
public final class CodePages {

    /**
     * Returns the charset name for an index. Several indexes share a name: 2 and 36 both give
     * "shift_jis", 5 and 38 both give "big5", and 40 and 43 both give "Johab". A name therefore
     * cannot be mapped back to a single index.
     */
    public static String getCodePageName(int codePage) {
        // Stays null only if no case runs, and that path cannot reach the return because the
        // default branch throws. Every case that breaks has already assigned a non-null string.
        String retObj0 = null;
        // Switches on the raw int, so callers may pass any value; negative numbers and anything
        // above 45 land in the default branch.
        switch (codePage) {
            case CodePage_NumMapUsAscii:
                retObj0 = "us-ascii";
                break;
            case CodePage_NumMapDos874:
                retObj0 = "windows-874";
                break;
            case CodePage_NumMapDos932:
                retObj0 = "shift_jis";
                break;
            case CodePage_NumMapDos936:
                retObj0 = "gb2312";
                break;
            case CodePage_NumMapDos949:
                retObj0 = "ks_c_5601-1987";
                break;
            case CodePage_NumMapDos950:
                retObj0 = "big5";
                break;
            case CodePage_NumMapWin1250:
                retObj0 = "windows-1250";
                break;
            case CodePage_NumMapWin1251:
                retObj0 = "windows-1251";
                break;
            case CodePage_NumMapWin1252:
                retObj0 = "windows-1252";
                break;
            case CodePage_NumMapWin1253:
                retObj0 = "windows-1253";
                break;
            case CodePage_NumMapWin1254:
                retObj0 = "windows-1254";
                break;
            case CodePage_NumMapWin1255:
                retObj0 = "windows-1255";
                break;
            case CodePage_NumMapWin1256:
                retObj0 = "windows-1256";
                break;
            case CodePage_NumMapWin1257:
                retObj0 = "windows-1257";
                break;
            case CodePage_NumMapWin1258:
                retObj0 =  "windows-1258";
                break;
            // Indexes 15 to 23 yield the iso-8859 names numbered 1 to 9 in order, and
            // getCodePageNumber pairs them with 28591 to 28599.
            case CodePage_NumMapLatin1:
                retObj0 =  "iso-8859-1";
                break;
            case CodePage_NumMapLatin2:
                retObj0 =  "iso-8859-2";
                break;
            case CodePage_NumMapLatin3:
                retObj0 =  "iso-8859-3";
                break;
            case CodePage_NumMapLatin4:
                retObj0 =  "iso-8859-4";
                break;
            case CodePage_NumMapLatin5:
                retObj0 =  "iso-8859-5";
                break;
            case CodePage_NumMapArabic:
                retObj0 =  "iso-8859-6";
                break;
            case CodePage_NumMapGreek:
                retObj0 =  "iso-8859-7";
                break;
            case CodePage_NumMapHebrew:
                retObj0 =  "iso-8859-8";
                break;
            case CodePage_NumMapLatin7:
                retObj0 =  "iso-8859-9";
                break;
            // Index 24 resolves to the same name as index 0, and getCodePageNumber returns 20127
            // for both, so the two indexes decode identically.
            case CodePage_NumMapMac:
                retObj0 =  "us-ascii";
                break;
            // Indexes 25 to 35 give IBM names whose letter case varies, such as "IBM437" and
            // "ibm850". They are returned exactly as written.
            case CodePage_NumMapIBMCodePage437:
                retObj0 =  "IBM437";
                break;
            case CodePage_NumMapIBMCodePage850:
                retObj0 =  "ibm850";
                break;
            case CodePage_NumMapIBMCodePage852:
                retObj0 =  "ibm852";
                break;
            case CodePage_NumMapIBMCodePage855:
                retObj0 =  "ibm855";
                break;
            case CodePage_NumMapIBMCodePage857:
                retObj0 =  "ibm857";
                break;
            case CodePage_NumMapIBMCodePage860:
                retObj0 =  "IBM860";
                break;
            case CodePage_NumMapIBMCodePage861:
                retObj0 =  "ibm861";
                break;
            case CodePage_NumMapIBMCodePage863:
                retObj0 =  "IBM863";
                break;
            case CodePage_NumMapIBMCodePage864:
                retObj0 = "IBM864";
                break;
            case CodePage_NumMapIBMCodePage865:
                retObj0 =  "IBM865";
                break;
            case CodePage_NumMapIBMCodePage869:
                retObj0 =  "IBM869";
                break;
            case CodePage_NumMapJIS:
                retObj0 =  "shift_jis";
                break;
            // Index 37 is the only entry that yields "macintosh"; getCodePageNumber pairs it with
            // 10000.
            case CodePage_NumMapMacJapanese:
                retObj0 =  "macintosh";
                break;
            case CodePage_NumMapChineseteditional:
                retObj0 =  "big5";
                break;
            case CodePage_NumMapKSC:
                retObj0 =  "ks_c_5601-1987";
                break;
            case CodePage_NumMapJohab:
                retObj0 =  "Johab";
                break;
            // Index 41 gives "cp866", which pairs with 866, and index 42 gives "x-cp20936", which
            // pairs with 20936.
            case CodePage_NumMapCyrillic:
                retObj0 =  "cp866";
                break;
            case CodePage_NumMapSimplifiedChinese:
                retObj0 =  "x-cp20936";
                break;
            case CodePage_NumMapKoreanJohab:
                retObj0 =  "Johab";
                break;
            // Index 44 yields the multi-byte "utf-16" and pairs with 1200 in getCodePageNumber.
            case CodePage_NumMapUnicode:
                retObj0 =  "utf-16";
                break;
            case CodePage_NumMapUTF8:
                retObj0 =  "utf-8";
                break;
            // Any index without a case throws CodePageException, so this method never returns null
            // to a caller.
            default:
                throw new CodePageException("Unknown code page");
        }
        return retObj0;
    }

    /**
     * Returns the numeric code page identifier for an index and covers the same index set as
     * getCodePageName. Adding an index to one switch without the other makes one lookup throw
     * where the other succeeds. Trace: UnicodeEscapeDecoder called with every code page argument
     * zero asks for index 0 and gets 20127.
     */
    public static int getCodePageNumber(int codePage) {
        // Initial value only; every path either assigns a case value or throws, so this 0 is never
        // returned.
        int retObj0 = 0;
        switch (codePage) {
            case CodePage_NumMapUsAscii:
                retObj0 = 20127;
                break;
            case CodePage_NumMapDos874:
                retObj0 = 874;
                break;
            case CodePage_NumMapDos932:
                retObj0 = 932;
                break;
            case CodePage_NumMapDos936:
                retObj0 = 936;
                break;
            case CodePage_NumMapDos949:
                retObj0 =  949;
                break;
            case CodePage_NumMapDos950:
                retObj0 =  950;
                break;
            case CodePage_NumMapWin1250:
                retObj0 =  1250;
                break;
            case CodePage_NumMapWin1251:
                retObj0 =  1251;
                break;
            case CodePage_NumMapWin1252:
                retObj0 =  1252;
                break;
            case CodePage_NumMapWin1253:
                retObj0 = 1253;
                break;
            case CodePage_NumMapWin1254:
                retObj0 =  1254;
                break;
            case CodePage_NumMapWin1255:
                retObj0 =  1255;
                break;
            case CodePage_NumMapWin1256:
                retObj0 =  1256;
                break;
            case CodePage_NumMapWin1257:
                retObj0 =  1257;
                break;
            case CodePage_NumMapWin1258:
                retObj0 =  1258;
                break;
            case CodePage_NumMapLatin1:
                retObj0 =  28591;
                break;
            case CodePage_NumMapLatin2:
                retObj0 =  28592;
                break;
            case CodePage_NumMapLatin3:
                retObj0 =  28593;
                break;
            case CodePage_NumMapLatin4:
                retObj0 =  28594;
                break;
            case CodePage_NumMapLatin5:
                retObj0 =  28595;
                break;
            case CodePage_NumMapArabic:
                retObj0 =  28596;
                break;
            case CodePage_NumMapGreek:
                retObj0 =  28597;
                break;
            case CodePage_NumMapHebrew:
                retObj0 =  28598;
                break;
            case CodePage_NumMapLatin7:
                retObj0 =  28599;
                break;
            // Index 24 returns 20127, the same number as index 0.
            case CodePage_NumMapMac:
                retObj0 =  20127;
                break;
            case CodePage_NumMapIBMCodePage437:
                retObj0 =  437;
                break;
            case CodePage_NumMapIBMCodePage850:
                retObj0 =  850;
                break;
            case CodePage_NumMapIBMCodePage852:
                retObj0 =  852;
                break;
            case CodePage_NumMapIBMCodePage855:
                retObj0 =  855;
                break;
            case CodePage_NumMapIBMCodePage857:
                retObj0 =  857;
                break;
            case CodePage_NumMapIBMCodePage860:
                retObj0 =  860;
                break;
            case CodePage_NumMapIBMCodePage861:
                retObj0 =  861;
                break;
            case CodePage_NumMapIBMCodePage863:
                retObj0 =  863;
                break;
            case CodePage_NumMapIBMCodePage864:
                retObj0 =  864;
                break;
            case CodePage_NumMapIBMCodePage865:
                retObj0 =  865;
                break;
            case CodePage_NumMapIBMCodePage869:
                retObj0 =  869;
                break;
            // Index 36 returns 932 like index 2. Further down, index 38 returns 950 like index 5,
            // and index 39 returns 949 like index 4.
            case CodePage_NumMapJIS:
                retObj0 =  932;
                break;
            case CodePage_NumMapMacJapanese:
                retObj0 =  10000;
                break;
            case CodePage_NumMapChineseteditional:
                retObj0 =  950;
                break;
            case CodePage_NumMapKSC:
                retObj0 =  949;
                break;
            case CodePage_NumMapJohab:
                retObj0 =  1361;
                break;
            case CodePage_NumMapCyrillic:
                retObj0 =  866;
                break;
            case CodePage_NumMapSimplifiedChinese:
                retObj0 =  20936;
                break;
            // Indexes 40 and 43 both return 1361.
            case CodePage_NumMapKoreanJohab:
                retObj0 =  1361;
                break;
            case CodePage_NumMapUnicode:
                retObj0 =  1200;
                break;
            case CodePage_NumMapUTF8:
                retObj0 =  65001;
                break;
            // An index outside 0 to 45 raises CodePageException, as in getCodePageName; no default
            // number is ever returned.
            default:
                throw new CodePageException("Unknown code page");
        }
        return retObj0;
    }

    /**
     * The class is used only through its static methods.
     */
    private CodePages() {
    }

    /**
     * Private index constants run from 0 to 45 with no gaps. Callers pass plain ints, such as the
     * value CodePageMapper returns in UnicodeEscapeDecoder, so the numbers rather than the names
     * form the contract. Renumbering any constant changes which charset a caller's index selects.
     */
    private static final int CodePage_NumMapUsAscii = 0;
    private static final int CodePage_NumMapDos874 = 1;
    private static final int CodePage_NumMapDos932 = 2;
    private static final int CodePage_NumMapDos936 = 3;
    private static final int CodePage_NumMapDos949 = 4;
    private static final int CodePage_NumMapDos950 = 5;
    private static final int CodePage_NumMapWin1250 = 6;
    private static final int CodePage_NumMapWin1251 = 7;
    private static final int CodePage_NumMapWin1252 = 8;
    private static final int CodePage_NumMapWin1253 = 9;
    private static final int CodePage_NumMapWin1254 = 10;
    private static final int CodePage_NumMapWin1255 = 11;
    private static final int CodePage_NumMapWin1256 = 12;
    private static final int CodePage_NumMapWin1257 = 13;
    private static final int CodePage_NumMapWin1258 = 14;
    private static final int CodePage_NumMapLatin1 = 15;
    private static final int CodePage_NumMapLatin2 = 16;
    private static final int CodePage_NumMapLatin3 = 17;
    private static final int CodePage_NumMapLatin4 = 18;
    private static final int CodePage_NumMapLatin5 = 19;
    private static final int CodePage_NumMapArabic = 20;
    private static final int CodePage_NumMapGreek = 21;
    private static final int CodePage_NumMapHebrew = 22;
    private static final int CodePage_NumMapLatin7 = 23;
    private static final int CodePage_NumMapMac = 24;
    private static final int CodePage_NumMapIBMCodePage437 = 25;
    private static final int CodePage_NumMapIBMCodePage850 = 26;
    private static final int CodePage_NumMapIBMCodePage852 = 27;
    private static final int CodePage_NumMapIBMCodePage855 = 28;
    private static final int CodePage_NumMapIBMCodePage857 = 29;
    private static final int CodePage_NumMapIBMCodePage860 = 30;
    private static final int CodePage_NumMapIBMCodePage861 = 31;
    private static final int CodePage_NumMapIBMCodePage863 = 32;
    private static final int CodePage_NumMapIBMCodePage864 = 33;
    private static final int CodePage_NumMapIBMCodePage865 = 34;
    private static final int CodePage_NumMapIBMCodePage869 = 35;
    private static final int CodePage_NumMapJIS = 36;
    private static final int CodePage_NumMapMacJapanese = 37;
    private static final int CodePage_NumMapChineseteditional = 38;
    private static final int CodePage_NumMapKSC = 39;
    private static final int CodePage_NumMapJohab = 40;
    private static final int CodePage_NumMapCyrillic = 41;
    private static final int CodePage_NumMapSimplifiedChinese = 42;
    private static final int CodePage_NumMapKoreanJohab = 43;
    private static final int CodePage_NumMapUnicode = 44;
    private static final int CodePage_NumMapUTF8 = 45;
}
