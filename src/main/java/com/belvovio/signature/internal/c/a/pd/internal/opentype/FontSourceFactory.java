/*
 * Chooses provider objects for a font dictionary by its runtime type, giving TrueType font
 * programs specialised providers and other fonts a default provider or none.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class FontSourceFactory {
    public static FontProvider createFontProvider(FontDictionary baseFont) {
        return TypeConverter.isInstance(baseFont, TrueTypeFontProgram.class) ? new CachedFontProvider(
                TypeConverter.cast(baseFont, TrueTypeFontProgram.class)) : new DefaultFontProvider(baseFont);
    }

    static FontProvider createDefaultProvider(FontDictionary baseFont) {
        return new DefaultFontProvider(baseFont);
    }

    public static TableProvider createMetricsProvider(FontDictionary baseFont) {
        // Returns null for anything that is not a TrueTypeFontProgram, so callers must check the
        // result.
        return baseFont instanceof TrueTypeFontProgram ? new TrueTypeMetricsProvider(
                TypeConverter.cast(baseFont, TrueTypeFontProgram.class)) : null;
    }
}
