/*
 * Represents a Type 1 glyph stored as a PdfArray together with its advance width and left side
 * bearing, and compared by identity only.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps.postscript;

import java.io.Serializable;

/**
 * type 1 glyph
 */
public class Type1Glyph extends PsGlyph implements Serializable {

    private PdfArray array;

    public Type1Glyph(PdfArray array, double advance, double lsb, String name) {
        // No character code is given, so 0 is passed.
        super(name, (char) 0, "type1glyph");
        this.array = array;
        this.advance = (float) advance;
        // The left side bearing becomes minX; the other bounds keep their inherited values.
        this.minX = (float) lsb;
    }

    public PdfArray getArray() {
        return array;
    }

    @Override
    public String getType() {
        return "type1glyph";
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    @Override
    public Object clone() {
        return null;
    }

}
