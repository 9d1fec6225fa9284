/*
 * Returns the GlyphDef that LookupRule applies at each matched input position.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

interface GlyphLookup {
    GlyphDef getGlyph(int lookupIndex, int position);
}
