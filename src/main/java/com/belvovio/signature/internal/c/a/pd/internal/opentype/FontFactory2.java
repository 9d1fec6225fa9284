/*
 * Chooses the concrete renderer, glyph-source, metrics and layout implementations for a font
 * program. Only glyph sources vary with the program type, and metrics exist only for TrueType
 * programs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class FontFactory2 implements FontFactory {

    @Override
    public FontRenderer createRenderer(Annotation2 a) {
        return new PathTransformer(a);
    }

    @Override
    public GlyphSource createGlyphSource(FontProgram program) {
        // TrueTypeFontProgram is tested first and split by outline type: TrueType outlines go to
        // TrueTypeConverter and any other outline type to GlyphOutlineLoader. Programs of neither
        // tested type, null included, fall through to Type1FontConverter.
        if (program instanceof TrueTypeFontProgram) {
            if (TypeConverter.tryCast(program, TrueTypeFontProgram.class).getOutlineType() == OutlineType.TrueType) {
                return new TrueTypeConverter(program);
            } else {
                return new GlyphOutlineLoader(program);
            }
        } else if (program instanceof OpenTypeFont2) {
            return new FontDictionaryBuilder(program);
        } else {
            return new Type1FontConverter(program);
        }
    }

    @Override
    public FontMetrics createMetrics(FontProgram program) {
        if (program instanceof TrueTypeFontProgram) {
            return new FontMetricsImpl(TypeConverter.tryCast(program, TrueTypeFontProgram.class));
        } else {
            // Any program that is not a TrueTypeFontProgram, null included, gets the
            // conversion-not-supported error.
            throw SvgFontHelper.createException(SvgFontConstants.CONVERSION_NOT_SUPPORTED_ERROR);
        }
    }

    @Override
    public FontLayout createLayout(CffFont cff, TrueTypeFontProgram ft) {
        return new FontLayoutImpl(cff, ft);
    }
}
