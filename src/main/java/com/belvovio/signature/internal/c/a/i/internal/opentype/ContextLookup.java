/*
 * Builds the rules of a contextual substitution lookup and accepts only class-based format 2
 * subtables. Each becomes a ContextRule that shares this lookup's index and nested lookup
 * reference, so a matched context can apply other lookups.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Context substitution lookup.
 *
 */
class ContextLookup extends LookupBase {
    /**
     * Passed unchanged to every ContextRule so that it can resolve nested lookup indices.
     */
    private LookupListReference nestedLookups;

    ContextLookup(SubstitutionReader lookups, int lookupIndex, LookupListReference nestedLookups) {
        super(lookups, lookupIndex);
        this.nestedLookups = nestedLookups;
    }

    @Override
    protected void buildRules() {
        rules = new LookupRule[lookups.getEntries().size()];
        for (int i = 0; i < lookups.getEntries().size(); i++) {
            // A format other than 2 throws FontFormatException2 with the lookup version and the
            // format. A format 2 entry that is not a ContextSubstFormat2 throws
            // FontFormatException3.
            switch (((LookupSubtable) lookups.getEntries().get_Item(i)).getFormat()) {
                case 2:
                    final ContextSubstFormat2 table = TypeHelper.castTo(lookups.getEntries().get_Item(i), ContextSubstFormat2.class);
                    if (table == null) {
                        throw new FontFormatException3(
                                StringFormatter.format("Incorrect table passed for lookup {0}",
                                        new Object[] {TypeHelper.toText(lookups.getVersion())}));
                    }
                    rules[i] = new ContextRule(table, lookups, lookupIndex, nestedLookups);
                    break;
                default:
                    throw new FontFormatException2(StringFormatter.format("Unsupported format {1} for lookup type: {0}",
                            new Object[] {TypeHelper.toText(lookups.getVersion()),
                                    TypeHelper.toText(((LookupSubtable) lookups.getEntries().get_Item(i)).getFormat())}));
            }
        }
    }

}
