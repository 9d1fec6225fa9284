/*
 * Holds glyph entries alongside a dictionary that maps names to integers.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

public class SymbolTable {
    public GlyphEntry[] entries;
    public Dictionary<String, Integer> nameIndex;
}
