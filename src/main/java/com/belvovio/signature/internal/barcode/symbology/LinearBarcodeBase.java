/*
 * Handles GS1 Code 128 input. Gs1Parser splits it, using GS1_SEPARATOR, into display text,
 * recorded as the encoded data, and code text, which the inherited encoding turns into the symbol.
 * Parse failures carry the given message.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.core.api.barcode.internal.gs1.CffStringIndex;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Parser;
import com.belvovio.signature.internal.c.a.b.internal.options.Code128Options;

public class LinearBarcodeBase extends BitListUtils {
    private static final char GS1_SEPARATOR = (char) 0xCF;

    public LinearBarcodeBase(Code128Options settings) {
        super(settings);
    }

    @Override
    public String encode(String codeText) {
        // Parse the GS1 string
        CffStringIndex info = Gs1Parser.parse(codeText, GS1_SEPARATOR, "Wrong format of GS1 Code128 input string");

        setEncodedData(info.getDisplayText());

        return super.encode(info.getCodeText());
    }

}
