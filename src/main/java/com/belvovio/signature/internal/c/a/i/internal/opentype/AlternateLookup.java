/*
 * Builds the rule list of an alternate substitution lookup. Each subtable entry of the reader must
 * be an AlternateSubst, and it is wrapped in an AlternateRule at the same index.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Alternate substitution lookup.
 */
class AlternateLookup extends LookupBase {
    AlternateLookup(SubstitutionReader lookups, int lookupIndex) {
        super(lookups, lookupIndex);
    }

    @Override
    protected void buildRules() {
        // The array has one slot per subtable entry. An entry that is not an AlternateSubst aborts
        // the build, and the message carries the lookup version.
        rules = new LookupRule[lookups.getEntries().size()];
        for (int i = 0; i < lookups.getEntries().size(); i++) {
            AlternateSubst table = TypeHelper.castTo(lookups.getEntries().get_Item(i), AlternateSubst.class);
            if (table == null) {
                throw new FontFormatException3(
                        StringFormatter.format("Incorrect table passed for lookup {0}",
                                new Object[] {TypeHelper.toText(lookups.getVersion())}));
            }
            rules[i] = new AlternateRule(table);
        }
    }

}
