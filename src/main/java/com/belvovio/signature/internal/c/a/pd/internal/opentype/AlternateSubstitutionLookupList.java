/*
 * Builds one substitution action for each subtable of the lookup, keeping their order. The whole
 * load fails as soon as any subtable is not an alternate-substitution subtable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class AlternateSubstitutionLookupList extends AbstractLookupSubtable {
    AlternateSubstitutionLookupList(GsubLookupReader reader, int lookupIndex) {
        super(reader, lookupIndex);
    }

    @Override
    protected void loadSubtables() {
        // The array length equals the subtable count, so position i in subtables always matches
        // position i in the lookup's list.
        subtables = new LookupAction[lookup.getLookups().size()];
        for (int i = 0; i < lookup.getLookups().size(); i++) {
            AlternateSubstitutionSubtable table = TypeConverter.safeCast(lookup.getLookups().get_Item(i),
                    AlternateSubstitutionSubtable.class);
            if (table == null) {
                // The message carries the lookup's length value, not the position i of the
                // rejected subtable.
                throw new FontParseException(StringHelper.format("Incorrect table passed for lookup {0}",
                        new Object[]{TypeConverter.toObject(lookup.getLength())}));
            }
            subtables[i] = new AlternateSubstitutionAction(table);
        }
    }
}
