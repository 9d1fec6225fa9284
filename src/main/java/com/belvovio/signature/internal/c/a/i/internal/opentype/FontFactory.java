/*
 * Picks concrete helper classes by a font's runtime type: a transform for CFF path lists, a glyph
 * reader for TrueType, Type 1 and other fonts, and an encoding reader for TrueType fonts only.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class FontFactory implements FontFactoryApi {
    @Override
    public GlyphTransformer createTransform(CffGlyphPathList elements) {
        return new GlyphTransform(elements);
    }

    @Override
    public ITrueTypeConverter createGlyphReader(FontBase font) {
        // Returns Reader instance depending on font type
        if (font instanceof TrueTypeFont) {
            // A TrueTypeFont whose outlines are TrueType gets FontWrapper; any other outline type
            // gets GlyphOutlineHandler.
            if (TypeHelper.cast(font, TrueTypeFont.class).getOutlineType() == FontFormat2.TrueType)
                return new FontWrapper(font);
            else
                return new GlyphOutlineHandler(font);
        } else if (font instanceof Type1Font) {
            return new Type1FontInfoBuilder(font);
        } else {
            // Anything that is neither TrueTypeFont nor Type1Font, null included, falls through to
            // ContentStream.
            return new ContentStream(font);
        }
    }

    @Override
    public EncodingReader createEncodingReader(FontBase font) {
        if (font instanceof TrueTypeFont) {
            return new TrueTypeEncodingReader(TypeHelper.cast(font, TrueTypeFont.class));
        }
        // Every other font kind gets an exception built from the not-supported-format message.
        throw BoxFormatter.createException(SvgConstants.notSupportedFormatError);
    }
}
