/*
 * Plain holder of font settings. The defaults are Times New Roman at size 0x0c plus 0.001, no
 * spacing, no underline or strikethrough, and fill and stroke colours taken from palette colour B.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;

class FontProperties {

    String fontFamily = "Times New Roman";
    boolean underline = false;
    boolean strikethrough = false;
    float fontSize = 0x0c + 0.001f;
    boolean bold;
    boolean italic;
    float letterSpacing = 0f;
    float wordSpacing = 0f;
    ArgbColor fillTransform = ArgbColor.getPaletteColorB().copy();
    float scaleX = 1f;

    int weight;
    ArgbColor strokeTransform = ArgbColor.getPaletteColorB().copy();
    boolean visible;
    boolean hidden;
    boolean kerning;

    float epsilon = 0.001f;
}
