/*
 * A PDF417 symbology whose macro check also caps the segment index at MAX_COORDINATE.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.internal.options.Pdf417Options;

public class BoundedCodeSymbology extends Pdf417Symbology {
    private static final int MAX_COORDINATE = 99998;

    @Override
    protected boolean isMacroValid() {
        // Valid only with macro options present, a non-negative file id and a segment index from 0
        // to 99998 inclusive.
        return macroOptions != null && macroOptions.getFileId() >= 0 && macroOptions.getSegmentIndex() >= 0 && macroOptions.getSegmentIndex() <= MAX_COORDINATE;
    }

    public BoundedCodeSymbology(Pdf417Options settings) {
        super(settings);
    }
}
