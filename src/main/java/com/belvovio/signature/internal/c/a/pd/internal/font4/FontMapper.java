/*
 * Resolves a requested font through a fixed fallback chain, then wraps the result in a TextStyle
 * of the requested size. Subclasses supply the three primitive lookups: by name, by flags and
 * default. findFont calls them in order and stops at the first non-null result. The createFont
 * variants differ only in whether a fallback name and an extra fontStyle value reach the
 * TextStyle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/*
  Represents font mapper for standard font faces.
 */
public abstract class FontMapper {
    public abstract TrueTypeFont findFontByName(String name, int style);

    public abstract TrueTypeFont findFontByFlags(int flags);

    public abstract TrueTypeFont findDefaultFont();


    public com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle createFont(String name, float size, int style) {
        return this.createFontWithFallback(name, size, style, null);
    }

    public com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle createFontWithStyle(String name, float size, int style, int fontStyle) {
        return createFontWithFallbackStyle(name, size, style, null, fontStyle);
    }

    public com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle createFontWithFallback(String name, float size, int style, String fallback) {
        // The same style value is stored in the TextStyle and used for every lookup step,
        // including the flags lookup.
        com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle font = new com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle(size, style, this.findFont(name, style, fallback));
        return font;
    }

    public com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle createFontWithFallbackStyle(String name, float size, int style, String fallback, int fontStyle) {
        com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle font = new com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle(size, style, this.findFont(name, style, fallback), fontStyle);
        return font;
    }

    public TrueTypeFont findFont(String name, int style, String fallback) {
        TrueTypeFont font = this.findFontByName(name, style);
        // The fallback name is tried only when it is non-empty and the primary name found nothing.
        if (font == null && BitTest.hasValue(fallback)) {
            font = this.findFontByName(fallback, style);
        }

        if (font == null) {
            // The style value is passed as the flags argument of the flags lookup.
            font = this.findFontByFlags(style);
        }

        if (font == null) {
            font = this.findDefaultFont();
        }

        if (font == null) {
            // This exception is the only way findFont ends without a font, so the create methods
            // never return a TextStyle with a null font.
            throw new InvalidOperationException2("Cannot find any fonts installed on the system.");
        } else {
            return font;
        }
    }
}
