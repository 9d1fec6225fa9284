/*
 * Builds the rules of a ligature substitution lookup. Every subtable entry must be a
 * LigatureSubst, otherwise FontFormatException3 is thrown. Each entry becomes a LigatureRule at
 * the same index, and that rule also keeps the reader for the glyph-skipping checks it makes while
 * matching.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Ligature substitution lookup.
 */
class LigatureLookup extends LookupBase {
    LigatureLookup(SubstitutionReader lookups, int lookupIndex) {
        super(lookups, lookupIndex);
    }

    @Override
    protected void buildRules() {
        rules = new LookupRule[lookups.getEntries().size()];
        for (int i = 0; i < lookups.getEntries().size(); i++) {
            LigatureSubst table = TypeHelper.castTo(lookups.getEntries().get_Item(i), LigatureSubst.class);
            if (table == null) {
                throw new FontFormatException3(
                        StringFormatter.format("Incorrect table passed for lookup {0}",
                                new Object[] {TypeHelper.toText(lookups.getVersion())}));
            }
            rules[i] = new LigatureRule(table, lookups);
        }
    }

}
