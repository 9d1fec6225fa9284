/*
 * Base for elements that refer to a colour either by index or by a Colour value, with hasColour
 * telling which constructor was used.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.core.Element;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Colour;

public class PdfReference extends Element {
    private Colour colour;
    private int index;
    boolean hasColour;

    public PdfReference(int ei, int ti, int index) {
        super(ei, ti);
        this.index = index;
        this.hasColour = false;
    }

    public PdfReference(int ei, int ti, Colour colour) {
        super(ei, ti);
        // hasColour is true even for a null colour, in which case getColour returns null and index
        // stays 0.
        if (colour != null) {
            this.colour = (Colour) colour.clone();
        }
        this.hasColour = true;
    }

    public Colour getColour() {
        return colour;
    }

    public int getIndex() {
        return index;
    }

    public boolean hasColour() {
        return hasColour;
    }
}
