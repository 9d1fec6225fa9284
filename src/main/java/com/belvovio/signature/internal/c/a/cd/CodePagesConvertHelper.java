/*
 * Turns a small numeric code-page index into a charset name string that Java can resolve.
 */
package com.belvovio.signature.internal.c.a.cd;

import com.belvovio.signature.internal.c.a.cd.cadexceptions.imageformats.CadException;

public class CodePagesConvertHelper {
    /**
     * Only 1 through 14 are mapped. For example, 7 gives "windows-1251" and 2 gives "shift_jis".
     * Zero, negatives and anything above 14 throw CadException instead of falling back to a
     * default.
     */
    public static String getCode(int codePage) {
        switch(codePage) {
            case 1:
                return "iso-8859-11";
            case 2:
                return "shift_jis";
            case 3:
                return "gb2312";
            case 4:
                return "ks_c_5601-1987";
            case 5:
                return "big5";
            case 6:
                return "windows-1250";
            case 7:
                return "windows-1251";
            case 8:
                return "windows-1252";
            case 9:
                return "windows-1253";
            case 10:
                return "windows-1254";
            case 11:
                return "windows-1255";
            case 12:
                return "windows-1256";
            case 13:
                return "windows-1257";
            case 14:
                return "windows-1258";
            default:
                throw new CadException("Unknown code page");
        }
    }
}
