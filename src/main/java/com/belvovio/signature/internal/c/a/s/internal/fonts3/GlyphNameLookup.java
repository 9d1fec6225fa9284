/*
 * Maps characters to numbered glyph names and glyph names back to characters.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

interface GlyphNameLookup {
    int getLength(char letter);

    String getName(char letter, int caseNumber);

    char getCodeForName(String glyphName);
}
