/*
 * Builds a reference entry with codes (5, 8) from either an integer colour index or a Color3,
 * handing the value to PdfReference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class PdfNumberReference extends PdfReference {
    public PdfNumberReference(int reference) {
        super(5, 8, reference);
    }

    public PdfNumberReference(Color3 colour) {
        super(5, 8, colour);
    }

    public static PdfNumberReference parse(final BinaryReader reader) {

        // The header subtype decides the form: 0 reads a colour index, and anything else reads a
        // colour and converts it with toColor3.
        return (0 == reader.getHeader().getSubtype())
                ? new PdfNumberReference(reader.readColourIndex().getValue())
                : new PdfNumberReference(reader.readColour().getColour().toColor3());
    }
}
