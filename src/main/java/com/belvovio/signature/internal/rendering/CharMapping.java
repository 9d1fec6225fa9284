/*
 * Contract for storing a character at a position and mapping a character to its glyph key.
 */
package com.belvovio.signature.internal.rendering;

public interface CharMapping {
    public void setChar(int position, char ch);

    public GlyphKey getKey(char ch);
}
