/*
 * Adjusts font style flag bits for a handful of font names. A static case-insensitive table maps
 * each name to bits to clear and bits to set, and applyFontFlags applies them to the caller's
 * flags.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;

final class FontFlagsTable
{
    private static final Dictionary<String, FontFlagsTable> fontFlags = new Dictionary<String, FontFlagsTable>
        (StringComparer.getInvariantIgnoreCase());

    static {
        fontFlags.addItem("arial black", new FontFlagsTable(1, 0));
        fontFlags.addItem("arial narrow bold", new FontFlagsTable(0, 1));
        fontFlags.addItem("franklin gothic medium", new FontFlagsTable(1, 0));
        fontFlags.addItem("aharoni", new FontFlagsTable(0, 1));
        fontFlags.addItem("Berlin Sans FB Demi", new FontFlagsTable(0, 1));
        fontFlags.addItem("Harlow Solid Italic", new FontFlagsTable(0, 2));
    }

    private int andMask;
    private int orMask;

    static int applyFontFlags(String fontName, int flags)
    {
        // A null or unlisted name leaves the flags unchanged.
        if (fontName == null) return flags;
        FontFlagsTable[] ft = new FontFlagsTable[]{ null };
        fontFlags.tryGetValue(fontName, ft);
        FontFlagsTable res = ft[0];
        if (res == null) return flags;
        // & binds before |, so the result is (flags & ~clear) | set; for "arial black" flags 3
        // become 2, and for "Harlow Solid Italic" flags 1 become 3.
        return flags & res.andMask | res.orMask;
    }

    private FontFlagsTable(int clearFlags, int setFlags)
    {
        this.andMask = ~clearFlags;
        this.orMask = setFlags;
    }
}
