package com.belvovio.signature.internal.c.a.pd.internal.encoding;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Nonproprietary encoding scheme.
 */
public interface Encoding2 {
    /**
     * Gets the base font name of an encoding.
     */
    String getBaseName();

    /**
     * Gets the description.
     */
    String getDescription();

    /**
     * Gets the glyph names.
     */
    GenericList<String> getGlyphNames();

    /**
     * Gets the font name.
     */
    String getFontName();

    /**
     * Gets the font mapping.
     */
    FontType getMapping();

    /**
     * @param code the character to map to glyph index.
     * @return a glyph index in a font.
     */
    int getCode(int code);

    /**
     * @param code the character to map to glyph index.
     * @return a glyph index in a font.
     */
    int decodeChar(int code);

    /**
     * @param code the character to process.
     * @return a path width.
     */
    int getWidth(int code);

    /**
     * @param code the character to process.
     * @return an unicode value.
     */
    int getUnicode(int code);

    /**
     * @param code the character to process.
     * @return a glyph Id.
     */
    int getBounds(int code);

    /**
     * @param code the character to process.
     * @return a glyph id.
     */
    int getGlyphId(int code);

    /**
     * @param code the character to process.
     * @return a name.
     */
    int getCharName(int code);

    /**
     * @param key1 the first key.
     * @param key2 the second key.
     * @return a value which specifies kerning between 2 characters.
     */
    int getKerning(int key1, int key2);

    /**
     * Gets all valid codes.
     */
    int[] getCodes();

    /**
     * Gets a value indicating whether the encoding contains all codes in the encoding scheme.
     */
    boolean isComplete();

    /**
     * Gets the kerning table.
     */
    Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningTable();
}
