/*
 * Declares what a font source supplies: a name, metrics and glyph widths for a given int font
 * size, a double-byte flag and a nested kerning table.
 */
package com.belvovio.signature.internal.font.metrics;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

public interface FontData {

    String getFontName();

    int getAscent(int size);

    int getLineGap(int size);

    int getDescent(int size);

    int getCapHeight(int size);

    int getGlyphWidth(int c, int size);

    boolean isDoubleByte();

    Dictionary<Integer, Dictionary<Integer, Integer>> getKerningPairs();
}
