/*
 * Plain holder of public int and string font metrics that callers read and write directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;

public class FontDescriptor {
    public int flags;
    public String fontName;
    public String fontFamily;
    public int fontStretch;
    public int fontWeight;
    public int italicAngle;
    public int ascent;
    public int descent;
    public int leading;
    public int capHeight;
    public int xHeight;
    public int stemV;
    public int stemH;
    public int avgWidth;
    public int maxWidth;
    public int missingWidth;
    public int fontFileSize;
    public int fontFileSize1;

    /**
     * The attributes argument is not read, so every field stays 0 or null until a caller assigns
     * it.
     */
    public FontDescriptor(AttributeSet2 attributes) {
    }
}
