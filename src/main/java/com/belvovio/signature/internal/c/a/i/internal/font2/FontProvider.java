/*
 * Base for font lookups. Subclasses supply the named, default and fallback searches, and this
 * class chains them and wraps the result in a TextFont.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.ported.dotnet.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.ported.dotnet.core.internal.graphics.FontStyle;
import com.belvovio.signature.internal.support.io.IndexUtils;

public abstract class FontProvider
{
    /**
     * Tries the requested name, then the fallback name when it is non-empty, then the default
     * font, then any fallback font, stopping at the first hit. If all of them fail, it throws with
     * the font name and style.
     */
    public FontDescriptor findFontWithFallback(String name, int style, String fallback)
    {
        FontDescriptor descriptor = findFont(name, style);
        if(descriptor == null && IndexUtils.hasValue(fallback)) {
            descriptor = findFont(fallback, style);
        }

        if(descriptor == null) {
            descriptor = findDefaultFont(style);
        }

        if(descriptor == null) {
            descriptor = findFallbackFont();
        }

        if(descriptor == null) {
            String err = "Required font '{0}' style '{1}' cannot be loaded. Cannot find any fonts installed on the system.";
            err = StringFormatter.format(err, new Object[]{
                    name, FontStyle.toString(FontStyle.class, style) });
            throw new InvalidOperationException(err);
        } else {
            return descriptor;
        }
    }

    public TextFont createFont(String name, float size, int style) {
        // Overloads without a fallback name pass null, which skips the second lookup step.
        return this.createFont(name, size, style, (String)null);
    }

    public TextFont createFont(String name, float size, int style, int index) {
        return this.createFont(name, size, style, (String)null, index);
    }

    public TextFont createFont(String name, float size, int style, String fallback) {
        return new TextFont(size, style, this.findFontWithFallback(name, style, fallback));
    }

    public TextFont createFont(String name, float size, int style, String fallback, int index) {
        // The index argument is passed on to TextFont unchanged.
        return new TextFont(size, style, this.findFontWithFallback(name, style, fallback), index);
    }

    public abstract FontDescriptor findFont(String name, int style);

    abstract FontDescriptor findDefaultFont(int style);

    abstract FontDescriptor findFallbackFont();
}
