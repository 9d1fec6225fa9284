/*
 * Translates a CodePage constant into the values other code needs to identify an encoding:
 * getCharsetName gives a charset name string and getCodePageNumber gives a numeric code page. Both
 * methods are stateless, independent switch tables over the same constants and should stay in
 * step. Several constants share one result, so neither mapping can be reversed to recover the
 * original constant.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.core.drawing.text.exceptions.general.InvalidValueException;

public final class CodePageUtils
{
    /**
     * Returns the charset name paired with the given constant; a null argument fails with
     * NullPointerException when the switch reads it, before any case is tried.
     */
    public static String getCharsetName(CodePage codePage)
    {
        switch (codePage)
        {
            // Default is not the platform charset here: it maps to the same name as UsAscii.
            case Default: return "us-ascii";
            case Thai: return "windows-874";
            // Japanese and JapaneseDos both give shift_jis, Korean and KoreanKsc5601 both give
            // ks_c_5601-1987, and TradChinese and TradChineseBig5 both give big5.
            case Japanese: return "shift_jis";
            case SimpChinese: return "gb2312";
            case Korean: return "ks_c_5601-1987";
            case TradChinese: return "big5";
            case CentralEurope: return "windows-1250";
            case Cyrillic: return "windows-1251";
            case English: return "windows-1252";
            case Greek: return "windows-1253";
            case Turkish: return "windows-1254";
            case Hebrew: return "windows-1255";
            case Arabic: return "windows-1256";
            case Baltic: return "windows-1257";
            case Vietnam: return "windows-1258";
            case ArabicDos: return "IBM864";
            case ArabicIso: return "iso-8859-6";
            case BalticIso: return "iso-8859-4";
            case CentralEuropeanDos: return "ibm852";
            case CentralEuropeanIso: return "iso-8859-2";
            case CyrillicDos: return "ibm855";
            case CyrillicDos866: return "cp866";
            case CyrillicIso: return "iso-8859-5";
            case FrenchCanadaDos: return "IBM863";
            case GreekIso: return "iso-8859-7";
            case GreekModernDos: return "IBM869";
            case HebrewIso: return "iso-8859-8";
            case IcelandicDos: return "ibm861";
            case JapaneseDos: return "shift_jis";
            // KoreanJohab and KoreanJohabWin are distinct constants that yield the identical name.
            case KoreanJohab: return "Johab";
            case KoreanJohabWin: return "Johab";
            case KoreanKsc5601: return "ks_c_5601-1987";
            case Latin3Iso: return "iso-8859-3";
            case Latin5Iso: return "iso-8859-9";
            case MacintoshRoman: return "macintosh";
            case NordicDos: return "IBM865";
            case OemUs: return "IBM437";
            case PortugeseDos: return "IBM860";
            case SimpChineseOtherGb2312: return "x-cp20936";
            case TradChineseBig5: return "big5";
            case TurkishDos: return "ibm857";
            case UsAscii: return "us-ascii";
            case Utf16: return "utf-16";
            case WesternEuropeanDos: return "ibm850";
            case WesternEuropeanIso: return "iso-8859-1";
            case Utf8: return "utf-8";
        }

        // Each current constant returns above, so this is reached only when a constant is added
        // without a matching case, which this switch statement does not force.
        throw new InvalidValueException("Unknown code page");
    }

    /**
     * Returns the numeric code page for the constant, with the same null behaviour and the same
     * shared-result groups as getCharsetName.
     */
    public static int getCodePageNumber(CodePage codePage)
    {
        switch (codePage)
        {
            // Default again matches UsAscii, giving 20127 rather than a platform-dependent value.
            case Default: return 20127;
            case Thai: return 874;
            case Japanese: return 932;
            case SimpChinese: return 936;
            case Korean: return 949;
            case TradChinese: return 950;
            case CentralEurope: return 1250;
            case Cyrillic: return 1251;
            case English: return 1252;
            case Greek: return 1253;
            case Turkish: return 1254;
            case Hebrew: return 1255;
            case Arabic: return 1256;
            case Baltic: return 1257;
            case Vietnam: return 1258;
            case ArabicDos: return 864;
            case ArabicIso: return 28596;
            case BalticIso: return 28594;
            case CentralEuropeanDos: return 852;
            case CentralEuropeanIso: return 28592;
            case CyrillicDos: return 855;
            case CyrillicDos866: return 866;
            case CyrillicIso: return 28595;
            case FrenchCanadaDos: return 863;
            case GreekIso: return 28597;
            case GreekModernDos: return 869;
            case HebrewIso: return 28598;
            case IcelandicDos: return 861;
            case JapaneseDos: return 932;
            // Both Johab constants give 1361; likewise 932, 949 and 950 each appear for two
            // constants.
            case KoreanJohab: return 1361;
            case KoreanJohabWin: return 1361;
            case KoreanKsc5601: return 949;
            case Latin3Iso: return 28593;
            case Latin5Iso: return 28599;
            case MacintoshRoman: return 10000;
            case NordicDos: return 865;
            case OemUs: return 437;
            case PortugeseDos: return 860;
            case SimpChineseOtherGb2312: return 20936;
            case TradChineseBig5: return 950;
            case TurkishDos: return 857;
            case UsAscii: return 20127;
            case Utf16: return 1200;
            case WesternEuropeanDos: return 850;
            case WesternEuropeanIso: return 28591;
            // For example, Utf8 yields 65001 here and utf-8 from getCharsetName.
            case Utf8: return 65001;
        }

        // Any new CodePage constant needs a case in both methods, or callers get
        // InvalidValueException at run time.
        throw new InvalidValueException("Unknown code page");
    }
}
