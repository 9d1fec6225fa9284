/*
 * Builds the rules of a single substitution lookup and accepts only format 2 subtables. Each one
 * becomes a SingleRule, which replaces a covered glyph by the glyph stored at its coverage index.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Single substitution lookup.
 */
class SingleLookup extends LookupBase {
    SingleLookup(SubstitutionReader lookups, int lookupIndex) {
        super(lookups, lookupIndex);
    }

    @Override
    protected void buildRules() {
        rules = new LookupRule[lookups.getEntries().size()];
        for (int i = 0; i < lookups.getEntries().size(); i++) {
            // Any other format throws FontFormatException2 with the lookup version and the format.
            // A format 2 entry that is not a SingleSubstFormat2 throws FontFormatException3.
            switch (((LookupSubtable) lookups.getEntries().get_Item(i)).getFormat()) {
                case 2:
                    SingleSubstFormat2 table = TypeHelper.castTo(lookups.getEntries().get_Item(i), SingleSubstFormat2.class);
                    if (table == null) {
                        throw new FontFormatException3(
                                StringFormatter.format("Incorrect table passed for lookup {0}",
                                        new Object[] {TypeHelper.toText(lookups.getVersion())}));
                    }
                    rules[i] = new SingleRule(table, lookups);
                    break;
                default:
                    throw new FontFormatException2(StringFormatter.format("Unsupported format {1} for lookup type: {0}",
                            new Object[] {TypeHelper.toText(lookups.getVersion()),
                                    TypeHelper.toText(((LookupSubtable) lookups.getEntries().get_Item(i)).getFormat())}));
            }
        }
    }
}
