/*
 * Supplies GlyphWidthCheck with TrueType data, reading the missing width and glyph lookups from
 * resourceObject viewed as a FontResource.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TrueTypeGlyphMetrics extends GlyphWidthCheck {
    public TrueTypeGlyphMetrics(Frame frame, String fontName) {
        super(frame, fontName);
    }

    @Override
    protected double getMissingWidth() {
        // When the resource holds any items, the numeric value of the first one is used; an empty
        // resource falls back to 250.
        FontResource resourceObj = TypeConverter.cast(resourceObject, FontResource.class);
        if (resourceObj.getCount() > 0) {
            return ((PdfObject) resourceObj.getItems().get_Item(0)).asNumber().getValue();
        } else {
            return 250;
        }
    }

    @Override
    protected GlyphId getGlyph(char charCode) {
        // The lookup goes to glyphMetrics.findGlyph with the same FontResource view of
        // resourceObject used for the missing width.
        return glyphMetrics.findGlyph(TypeConverter.cast(resourceObject, FontResource.class), charCode);
    }
}
