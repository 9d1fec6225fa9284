/*
 * Builds, once when the class loads, one array holding every code from Grouper.getCodes() followed
 * by those from ExtraCodes.getCodes(); getCodes returns that same shared array on each call.
 */
package com.belvovio.signature.internal.c.a.b.internal.codes;

import com.belvovio.signature.internal.arrayutil.DotNetArray;

class CharUtils {
    private final static int[] combined;

    static {
        int[] arCd1 = Grouper.getCodes();
        int[] arCd2 = ExtraCodes.getCodes();
        int[] arCdA = new int[arCd1.length + arCd2.length];
        DotNetArray.wrap(arCd1).copyTo(DotNetArray.wrap(arCdA), 0);
        DotNetArray.wrap(arCd2).copyTo(DotNetArray.wrap(arCdA), arCd1.length);
        combined = arCdA;
    }

    public static int[] getCodes() {
        return combined;
    }
}
