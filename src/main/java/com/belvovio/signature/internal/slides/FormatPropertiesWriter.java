/*
 * Checks arguments, then hands line, fill and effect format objects to LineStyleHelper,
 * FillFormatApplier or EffectFormatWriter. Each call also passes a GraphicProperties2 or
 * DrawPageProperties source and a style lookup table. Null format objects and null property
 * sources are rejected with ArgumentNullException before any helper runs. The lookup table is
 * passed on unchanged.
 */
package com.belvovio.signature.internal.slides;

/**
 * All methods are static and the class keeps no state, so calls can come in any order. Every null
 * check comes before the helper calls, so a call that is rejected leaves its targets untouched.
 */
class FormatPropertiesWriter {
    public static void applyLineAndFillFormat(ILineFormat lineFormat,
                                              IFillFormat fillFormat,
                                              com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2 graphicsProperties,
                                              StyleLookupTable styleLookup) {

        // styleLookup is never checked here and goes to the helpers as given. Only the format
        // objects and the properties source must be non-null.
        if (lineFormat == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("lineFormat");
        if (fillFormat == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("fillFormat");
        if (graphicsProperties == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("graphicProperties");

        // Line settings are applied before fill settings, both from the same properties object. If
        // the line step throws, the fill step does not run.
        LineStyleHelper.applyGraphicProperties(lineFormat, graphicsProperties, styleLookup);
        FillFormatApplier.applyFill(fillFormat, graphicsProperties, styleLookup);
    }

    public static void applyLineFormat(ILineFormat lineFormat,
                                       com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2 graphicsProperties,
                                       StyleLookupTable styleLookup) {
        if (lineFormat == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("lineFormat");
        if (graphicsProperties == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("graphicProperties");

        LineStyleHelper.applyGraphicProperties(lineFormat, graphicsProperties, styleLookup);
    }

    /**
     * This takes the same fill route as applyFillFormat, but applyFill is called with a
     * DrawPageProperties source instead of a GraphicProperties2.
     */
    public static void applyFillFormatToPage(IFillFormat fillFormat,
                                             com.belvovio.signature.internal.c.a.s.internal.markup2.DrawPageProperties pagePropertiesContent,
                                             StyleLookupTable styleLookup) {
        if (fillFormat == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("fillFormat");

        if (pagePropertiesContent == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("pagePropertiesContent");

        FillFormatApplier.applyFill(fillFormat, pagePropertiesContent, styleLookup);
    }

    public static void applyFillFormat(IFillFormat fillFormat,
                                       com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2 graphicProperties,
                                       StyleLookupTable styleLookup) {
        if (fillFormat == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("fillFormat");
        if (graphicProperties == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("graphicProperties");

        FillFormatApplier.applyFill(fillFormat, graphicProperties, styleLookup);
    }

    /**
     * Only EffectFormatWriter runs here; no line or fill format is passed to this call.
     */
    public static void applyEffectFormat(IEffectFormat effectFormat,
                                         com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2 graphicProperties,
                                         StyleLookupTable styleLookup) {
        if (effectFormat == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("effectFormat");

        if (graphicProperties == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("graphicProperties");

        EffectFormatWriter.write(effectFormat, graphicProperties, styleLookup);
    }
}
