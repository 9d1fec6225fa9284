/*
 * Plain holder of public font metric fields that callers read and write directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.borders;

import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;

public class FontMetrics2 {
    public int width;
    public String fontName;
    public String baseFont;
    public int ascent;
    public int descent;
    public int leading;
    public int capHeight;
    public int xHeight;
    public int stemV;
    public int stemH;
    public int italicAngle;
    public int flagsValue;
    public int weight;
    public int avgWidth;
    public int maxWidth;
    public int missingWidth;
    public int firstChar;
    public int lastChar;


    /**
     * The owner argument is ignored, so every field starts at its Java default: 0 for the ints and
     * null for the two strings.
     */
    public FontMetrics2(PropertyResolver owner) {
    }
}
