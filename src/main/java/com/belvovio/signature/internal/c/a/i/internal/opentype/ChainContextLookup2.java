/*
 * Builds the rules of a chaining contextual substitution lookup by dispatching on each subtable's
 * format. Format 2 class-based subtables become ChainContextRule, and format 3 coverage-based
 * subtables become ChainCoverageRule. The nested lookup reference given at construction is handed
 * to every rule, together with this lookup's index, so a matched context can resolve and apply
 * other lookups.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Chaining contextual substitution lookup.
 *
 */
class ChainContextLookup2 extends LookupBase {
    /**
     * Resolves the lookups named inside matched rules; the same reference is shared by every rule
     * built here.
     */
    private LookupListReference nestedLookups;

    ChainContextLookup2(SubstitutionReader lookups, int lookupIndex, LookupListReference nestedLookups) {
        super(lookups, lookupIndex);
        this.nestedLookups = nestedLookups;
    }

    @Override
    protected void buildRules() {
        rules = new LookupRule[lookups.getEntries().size()];

        for (int i = 0; i < lookups.getEntries().size(); i++) {
            // The format is read before any cast, so a subtable with a format other than 2 or 3
            // throws FontFormatException2 naming both the lookup version and the format. A format
            // 2 or 3 entry of the wrong table class throws FontFormatException3 instead.
            switch (((LookupSubtable) lookups.getEntries().get_Item(i)).getFormat()) {
                case 2:
                    ChainClassTable table = TypeHelper.castTo(lookups.getEntries().get_Item(i), ChainClassTable.class);
                    if (table == null) {
                        throw new FontFormatException3(
                                StringFormatter.format("Incorrect table passed for lookup {0}",
                                        new Object[] {TypeHelper.toText(lookups.getVersion())}));
                    }

                    rules[i] = new ChainContextRule(table, lookups, lookupIndex, nestedLookups);
                    break;
                case 3:
                    ChainCoverageFormat3 table2 = TypeHelper.castTo(lookups.getEntries().get_Item(i), ChainCoverageFormat3.class);
                    if (table2 == null) {
                        throw new FontFormatException3(
                                StringFormatter.format("Incorrect table passed for lookup {0}",
                                        new Object[] {TypeHelper.toText(lookups.getVersion())}));
                    }

                    rules[i] = new ChainCoverageRule(table2, lookups, lookupIndex, nestedLookups);
                    break;
                default:
                    throw new FontFormatException2(StringFormatter.format("Unsupported format {1} for lookup type: {0}",
                            new Object[] {TypeHelper.toText(lookups.getVersion()),
                                    TypeHelper.toText(((LookupSubtable) lookups.getEntries().get_Item(i)).getFormat())}));
            }
        }
    }
}
