/*
 * Turns the fonts returned by an optional custom font source into byte-array stream sources and
 * exposes them through a fonts provider. createFontsProvider hands the provider a callback that
 * forwards to loadFonts, along with the params captured in the constructor. loadFonts returns a
 * shared empty array when there is nothing to load, and turns any runtime failure into a
 * FontLoadException.
 */
package com.belvovio.signature.internal.fonts5;

import com.belvovio.signature.internal.c.a.i.CustomFontSource;
import com.belvovio.signature.internal.c.a.i.customfonthandler.CustomFontData;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.FunctionDelegate;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.errors.FontLoadException;
import com.belvovio.signature.internal.c.a.i.internal.font2.ByteArrayStreamSource;
import com.belvovio.signature.internal.c.a.i.internal.fontprovider.FontsProvider;
import com.belvovio.signature.internal.runtime.Debug2;

public class FontLoader {
    private final Object[] params;
    private final CustomFontSource fontSource;
    /**
     * One shared zero-length array, returned whenever there is no source or it yields no fonts.
     */
    private final static ByteArrayStreamSource[] EMPTY_FONTS = new ByteArrayStreamSource[0];

    public FontLoader(CustomFontSource fontSource, final Object... params) {
        this.fontSource = fontSource;
        this.params = params;
    }

    
    public final FontsProvider createFontsProvider() {
        return new FontsProvider(new FontsProvider.Loader() {
            
            @Override
            public ByteArrayStreamSource[] load(final Object... params) {
                // Delegates to the outer instance so the provider can request fonts lazily, with
                // whatever params it passes in.
                return loadFonts(params);
            }
        }, params);
    }

    final ByteArrayStreamSource[] loadFonts(final Object... params) {
        // A null source is allowed and simply yields EMPTY_FONTS.
        if (this.fontSource != null) {
            try {
                CustomFontData[] fonts = this.fontSource.get(params);
                // A null or empty result from the source also falls through to EMPTY_FONTS.
                if (fonts != null && fonts.length > 0)
                    return BaseArray.convertArray(ByteArrayStreamSource.class, fonts,
                            new FunctionDelegate<CustomFontData, ByteArrayStreamSource>() {
                                @Override
                                public ByteArrayStreamSource invoke(CustomFontData font) {
                                    // Each font's raw data becomes its own stream source, in the
                                    // same order as the source array.
                                    return new ByteArrayStreamSource(font.getFontData(), true);
                                }
                            });
            } catch (RuntimeException exc) {
                // The full exception text is logged first, because the thrown FontLoadException
                // carries only the message, not the original exception.
                Debug2.writeMessage(StringFormatter.concat(new String[]{"Internal Get fonts exception : ", exc.toString()}));
                throw new FontLoadException(StringFormatter.concat(new String[]{"Get Fonts error : ", exc.getMessage()}));
            }
        }
        return EMPTY_FONTS;
    }
}
