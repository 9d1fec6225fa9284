/*
 * A LookupRule subtype that adds no behaviour and forwards all four constructor arguments
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class ChainedRule extends LookupRule {
    ChainedRule(FontFace font, LookupTableBase table, int lookupIndex, GlyphLookup factory) {
        super(font, table, lookupIndex, factory);
    }
}
