/*
 * Builds one ContextPositioningLookup per subtable of a lookup, keeping the subtable order, and
 * gives each one the whole layout table as its context. No format is checked. Every subtable must
 * be a MarkToBaseLookup; otherwise FontParseException is thrown with the table length in the
 * message.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class ContextPositioningSubtables extends LookupSubtableSet {
    ContextPositioningSubtables(LayoutTable table, int lookupIndex) {
        super(table, lookupIndex);
    }

    @Override
    protected void createSubtables() {
        actions = new LookupAction[table.getLookups().size()];
        MarkToBaseLookup subtable;
        for (int i = 0; i < table.getLookups().size(); i++) {
            subtable = TypeConverter.tryCast(table.getLookups().get_Item(i), MarkToBaseLookup.class);
            if (subtable == null) {
                throw new FontParseException(StringHelper.format("Incorrect table passed for lookup {0}",
                        new Object[]{TypeConverter.box(Integer.valueOf(table.getLength()))}));
            }
            actions[i] = new ContextPositioningLookup(subtable, table);
        }
    }
}
