package com.belvovio.signature.internal.drawing.text;

/**
 * CodePageUtils maps each constant to a charset name and a code page number, and both of its
 * switches need a case for every constant; a constant without one makes them throw
 * InvalidValueException. Several constants map to the same values. Japanese and JapaneseDos give
 * shift_jis/932. KoreanJohab and KoreanJohabWin give Johab/1361. Korean and KoreanKsc5601 give
 * ks_c_5601-1987/949. TradChinese and TradChineseBig5 give big5/950. Default and UsAscii give
 * us-ascii/20127. Mapping a number back to a constant is therefore ambiguous for these pairs.
 * Declaration order fixes the ordinals.
 */
public enum CodePage
{
    /// <summary>
    /// Default Code Page.
    /// </summary>
    Default,
    /// <summary>
    /// Windows-874 | ANSI/OEM Thai (ISO 8859-11); Thai (Windows)
    /// </summary>
    Thai,
    /// <summary>
    /// Windows-932 | ANSI/OEM Japanese; Japanese (Shift-JIS)
    /// </summary>
    Japanese,
    /// <summary>
    /// GB2312 | ANSI/OEM Simplified Chinese (PRC, Singapore); Chinese Simplified (GB2312)
    /// </summary>
    SimpChinese,
    /// <summary>
    /// KS_C_5601-1987 | ANSI/OEM Korean (Unified Hangeul Code); Korean (Windows)
    /// </summary>
    Korean,
    /// <summary>
    /// Big5 | ANSI/OEM Traditional Chinese (Taiwan; Hong Kong SAR, PRC); Chinese Traditional (Big5)
    /// </summary>
    TradChinese,
    /// <summary>
    /// Windows-1250 | ANSI Central European; Central European (Windows)
    /// </summary>
    CentralEurope,
    /// <summary>
    /// Windows-1251 | ANSI Cyrillic; Cyrillic (Windows)
    /// </summary>
    Cyrillic,
    /// <summary>
    /// Windows-1252 | ANSI Latin I; Western European (Windows)
    /// </summary>
    English,
    /// <summary>
    /// Windows-1253 | ANSI Greek; Greek (Windows)
    /// </summary>
    Greek,
    /// <summary>
    /// Windows-1254 | ANSI Turkish; Turkish (Windows)
    /// </summary>
    Turkish,
    /// <summary>
    /// Windows-1255 | ANSI Hebrew; Hebrew (Windows)
    /// </summary>
    Hebrew,
    /// <summary>
    /// Windows-1256 | ANSI Arabic; Arabic (Windows)
    /// </summary>
    Arabic,
    /// <summary>
    /// Windows-1257 | ANSI Baltic; Baltic (Windows)
    /// </summary>
    Baltic,
    /// <summary>
    /// Windows-1258 | ANSI/OEM Vietnamese; Vietnamese (Windows)
    /// </summary>
    Vietnam,
    /// <summary>
    /// iso-8859-1 | ISO 8859-1 Latin I; Western European (ISO)
    /// </summary>
    WesternEuropeanIso,
    /// <summary>
    /// iso-8859-2 | ISO 8859-2 Central European; Central European (ISO)
    /// </summary>
    CentralEuropeanIso,
    /// <summary>
    /// iso-8859-3 | ISO 8859-3 Latin 3
    /// </summary>
    Latin3Iso,
    /// <summary>
    /// iso-8859-4 | ISO 8859-4 Baltic; Baltic (ISO)
    /// </summary>
    BalticIso,
    /// <summary>
    /// iso-8859-5 | ISO 8859-5 Cyrillic; Cyrillic (ISO)
    /// </summary>
    CyrillicIso,
    /// <summary>
    /// iso-8859-6 | ISO 8859-6 Arabic; Arabic (ISO)
    /// </summary>
    ArabicIso,
    /// <summary>
    /// iso-8859-7 | ISO 8859-7 Greek; Greek (ISO)
    /// </summary>
    GreekIso,
    /// <summary>
    /// iso-8859-8 | ISO 8859-8 Hebrew; Hebrew (ISO-Visual)
    /// </summary>
    HebrewIso,
    /// <summary>
    /// iso-8859-9 | ISO 8859-9 Latin 5; Turkish (ISO)
    /// </summary>
    Latin5Iso,
    /// <summary>
    /// us-ascii | US-ASCII (7-bit); US-ASCII
    /// </summary>
    UsAscii,
    /// <summary>
    /// ibm437 | OEM United States; OEM United States
    /// </summary>
    OemUs,
    /// <summary>
    /// ibm850 | OEM Multilingual Latin I; Western European (DOS)
    /// </summary>
    WesternEuropeanDos,
    /// <summary>
    /// ibm852 | OEM Multilingual Latin II; Central European (DOS)
    /// </summary>
    CentralEuropeanDos,
    /// <summary>
    /// ibm855 | OEM Cyrillic (primarily Russian); OEM Cyrillic
    /// </summary>
    CyrillicDos,
    /// <summary>
    /// ibm857 | OEM Turkish; Turkish (DOS)
    /// </summary>
    TurkishDos,
    /// <summary>
    /// IBM860 | OEM Portugese; Portuguese (DOS)
    /// </summary>
    PortugeseDos,
    /// <summary>
    /// ibm861 | OEM Icelandic; Icelandic (DOS)
    /// </summary>
    IcelandicDos,
    /// <summary>
    /// IBM863 | OEM French Canadian; French Canadian (DOS)
    /// </summary>
    FrenchCanadaDos,
    /// <summary>
    /// IBM864 | OEM Arabic; Arabic (864)
    /// </summary>
    ArabicDos,
    /// <summary>
    /// IBM865 | OEM Nordic; Nordic (DOS)
    /// </summary>
    NordicDos,
    /// <summary>
    /// cp866 | OEM Russian; Cyrillic (DOS)
    /// </summary>
    CyrillicDos866,
    /// <summary>
    /// IBM869 | OEM Modern Greek; Greek, Modern (DOS)
    /// </summary>
    GreekModernDos,
    /// <summary>
    /// Windows-932 | JIS
    /// </summary>
    JapaneseDos,
    /// <summary>
    /// Macintosh | MAC Encoding
    /// </summary>
    MacintoshRoman,
    /// <summary>
    /// Big5 | Traditional Chinese
    /// </summary>
    TradChineseBig5,
    /// <summary>
    /// ks_c_5601-1987 | Korean Hangul
    /// </summary>
    KoreanKsc5601,
    /// <summary>
    /// Johab | Korean Johab
    /// </summary>
    KoreanJohab,
    /// <summary>
    /// x-cp20936 | Chinese Simplified GB
    /// </summary>
    SimpChineseOtherGb2312,
    /// <summary>
    /// Johab | Windows Korean Johab
    /// </summary>
    KoreanJohabWin,
    /// <summary>
    /// utf-16 - Utf16
    /// </summary>
    Utf16,
    /// <summary>
    /// utf-8 - utf-8
    /// </summary>
    Utf8;
    
    /**
     * Returns a fresh array each call, so callers can change it without touching the enum.
     */
    public static CodePage[] copyValues() {
        return values().clone();
    }
}
