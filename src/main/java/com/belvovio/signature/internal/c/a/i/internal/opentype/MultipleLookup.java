/*
 * Builds the rules of a multiple substitution lookup. Each subtable entry must be a
 * MultipleSubstFormat1, otherwise FontFormatException3 names the lookup version; each valid entry
 * becomes a MultipleRule at the same index.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Multiple substitution lookup.
 */
class MultipleLookup extends LookupBase {
    public MultipleLookup(SubstitutionReader lookups, int lookupIndex) {
        super(lookups, lookupIndex);
    }

    @Override
    protected void buildRules() {
        // One rule per entry, so rule i always belongs to subtable i.
        rules = new LookupRule[lookups.getEntries().size()];
        for (int i = 0; i < lookups.getEntries().size(); i++) {
            MultipleSubstFormat1 table = TypeHelper.castTo(lookups.getEntries().get_Item(i), MultipleSubstFormat1.class);
            if (table == null) {
                throw new FontFormatException3(
                        StringFormatter.format("Incorrect table passed for lookup {0}",
                                new Object[] {TypeHelper.toText(lookups.getVersion())}));
            }
            rules[i] = new MultipleRule(table, lookups);
        }
    }

}
