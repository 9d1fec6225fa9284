/*
 * Builds a reference that carries either an index or a direct colour, chosen when reading by the
 * descriptor's colour selection mode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.core.ElementReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Colour;

public class ColourRef extends PdfReference {
    public ColourRef(int index) {
        super(5, 14, index);
    }

    public ColourRef(Colour colour) {
        super(5, 14, colour);
    }

    public static ColourRef read(ElementReader reader) {
        // Mode 0 reads an index; every other mode reads a colour.
        if (0 == reader.getDescriptor().getColourSelectionMode()) {
            return new ColourRef(reader.readIndex().getValue());
        } else {
            return new ColourRef(reader.readColour().getColour().toColour());
        }
    }
}
