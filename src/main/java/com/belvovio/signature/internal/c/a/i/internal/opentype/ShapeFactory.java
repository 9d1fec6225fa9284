/*
 * Chooses the shape implementation for a font model. TrueType fonts get a PdfFontTableFilter or a
 * TrueTypeCssCallback, other models get a BasicFontShape or null, and createBasicShape always
 * returns a BasicFontShape.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class ShapeFactory {
    public static FontShape createShape(IFontModel f) {
        if (com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.isInstance(f, TrueTypeFont.class))
            return new PdfFontTableFilter(com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(f, TrueTypeFont.class));
        return new BasicFontShape(f);
    }

    static FontShape createBasicShape(IFontModel f) {
        return new BasicFontShape(f);
    }

    public static CssCallback createOptionalShape(IFontModel f) {
        if (f instanceof TrueTypeFont) {
            return new TrueTypeCssCallback(com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(f, TrueTypeFont.class));
        }
        // Models that are not TrueType get no callback, so callers receive null.
        return null;
    }
}
