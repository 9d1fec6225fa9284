/*
 * Mutable contract for one font as used in text layout. It covers identity and size, vertical
 * metrics (ascent, descent, leading, line height), style switches and numeric weight, stretch,
 * style, flags and rank. It also holds per-glyph widths, kerning and matrix arrays, an offset, a
 * glyph count and a scale. copyFrom lets one reference take over another's values.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

public interface FontReference {
    int getFontId();

    void setFontId(int value);

    double getSize();

    void setSize(double value);

    double getAscent();

    void setAscent(double value);

    double getDescent();

    void setDescent(double value);

    double getLeading();

    void setLeading(double value);

    double getLineHeight();

    void setLineHeight(double value);

    boolean isBold();

    void setBold(boolean value);

    int getWeight();

    void setWeight(int value);

    int getStretch();

    void setStretch(int value);

    int getStyle();

    void setStyle(int value);

    int getFlags();

    void setFlags(int value);

    double getScale();

    void setScale(double value);

    double[] getWidths();

    void setWidths(double[] value);

    double[] getKerning();

    void setKerning(double[] value);

    double[] getMatrix();

    void setMatrix(double[] value);

    double getOffset();

    void setOffset(double value);

    int getGlyphCount();

    void setGlyphCount(int value);

    boolean isItalic();

    void setItalic(boolean value);

    boolean isUnderline();

    void setUnderline(boolean value);

    int getRank();

    void setRank(int value);

    boolean isStrikeout();

    void setStrikeout(boolean value);

    /**
     * The source is typed as the interface, so any two implementations can copy between each
     * other; the interface leaves open whether arrays are shared or duplicated.
     */
    void copyFrom(FontReference value);
}
