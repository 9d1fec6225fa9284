/*
 * Builds a reference entry with codes (5, 4) from either an integer colour index or a Color3,
 * handing the value to PdfReference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class PdfStringReference extends PdfReference {
    public PdfStringReference(int reference) {
        super(5, 4, reference);
    }

    public PdfStringReference(Color3 colour) {
        super(5, 4, colour);
    }

    public static PdfStringReference parse(final BinaryReader reader) {
        // Subtype 0 selects readColourIndex, and any other value reads a colour via readColour and
        // converts it to Color3.
        return 0 == reader.getHeader().getSubtype()
                ? new PdfStringReference(reader.readColourIndex().getValue())
                : new PdfStringReference(reader.readColour().getColour().toColor3());
    }
}
