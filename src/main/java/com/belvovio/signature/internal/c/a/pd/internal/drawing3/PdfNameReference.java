/*
 * Builds a reference entry with codes (5, 23) that carries either a colour index or a direct
 * Color3, passing either one to the matching PdfReference constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class PdfNameReference extends PdfReference {
    public PdfNameReference(Color3 colour) {
        super(5, 23, colour);
    }

    public PdfNameReference(int reference) {
        super(5, 23, reference);
    }

    public static PdfNameReference parse(final BinaryReader reader) {
        // Subtype 0 selects the index form, and every other subtype, such as 1, reads a full
        // colour.
        return (0 == reader.getHeader().getSubtype())
                ? new PdfNameReference(reader.readColourIndex().getValue())
                : new PdfNameReference(reader.readColour().getColour().toColor3());

    }
}
