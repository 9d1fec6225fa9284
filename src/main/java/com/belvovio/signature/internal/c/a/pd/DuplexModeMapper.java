/*
 * Converts duplex modes between the integer codes 0, 1 and 2 and their names, and falls back to
 * Simplex (0) for any other code or any unrecognised name.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class DuplexModeMapper {
    private static final ElementTagIndex duplexLookup = new ElementTagIndex("Simplex", "DuplexFlipShortEdge", "DuplexFlipLongEdge");

    public static String getDuplexName(int duplexMode) {
        switch (duplexMode) {
            case 0:
                return "Simplex";
            case 1:
                return "DuplexFlipShortEdge";
            case 2:
                return "DuplexFlipLongEdge";
            default:
                return "Simplex";
        }
    }

    public static int parseDuplex(String duplexName) {
        // The position of each name in duplexLookup is the code returned, so the constructor order
        // must stay Simplex, DuplexFlipShortEdge, DuplexFlipLongEdge.
        switch (duplexLookup.indexOf(duplexName)) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }
}
