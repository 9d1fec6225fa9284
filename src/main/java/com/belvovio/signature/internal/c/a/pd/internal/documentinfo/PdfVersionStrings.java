/*
 * Turns a PdfVersion constant into its dotted version text; e.g. V1_4 (4) gives "1.4" and V2_0 (8)
 * gives "2.0".
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;

public class PdfVersionStrings {
    public static String toVersionString(int version) {
        switch (version) {
            case PdfVersion.V1_0:
                return "1.0";
            case PdfVersion.V1_1:
                return "1.1";
            case PdfVersion.V1_2:
                return "1.2";
            case PdfVersion.V1_3:
                return "1.3";
            case PdfVersion.V1_4:
                return "1.4";
            case PdfVersion.V1_5:
                return "1.5";
            case PdfVersion.V1_6:
                return "1.6";
            case PdfVersion.V1_7:
                return "1.7";
            case PdfVersion.V2_0:
                return "2.0";
            // Any int outside 0 to 8, including a negative one, matches no case and throws
            // ArgumentException rather than returning a value.
            default:
                throw new ArgumentException("Unsupported pdf version.");
        }
    }
}
