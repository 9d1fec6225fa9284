/*
 * Builds a reference entry with codes (5, 29) that holds either a colour index or a Color3; parse
 * picks the form from the header's subtype.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class PdfRealReference extends PdfReference {
    public PdfRealReference(int reference) {
        super(5, 29, reference);
    }

    public PdfRealReference(Color3 colour) {
        super(5, 29, colour);
    }

    public static PdfRealReference parse(BinaryReader reader) {
        // A subtype of 0 reads only an index, and any nonzero subtype reads a whole colour.
        return 0 == reader.getHeader().getSubtype()
                ? new PdfRealReference(reader.readColourIndex().getValue())
                : new PdfRealReference(reader.readColour().getColour().toColor3());
    }
}
