/*
 * Creates one PairPositioningLookup per subtable of a pair positioning lookup, in subtable order,
 * each sharing the layout table as context. Only format 2 subtables are accepted. Another format
 * raises FontFormatException2, and a format 2 subtable of another type raises FontParseException;
 * both name table.getLength() in the message.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class PairPositioningSubtables extends LookupSubtableSet {

    PairPositioningSubtables(LayoutTable table, int lookupIndex) {
        super(table, lookupIndex);
    }

    @Override
    protected void createSubtables() {
        // actions has one slot per subtable, and the loop fills each one unless an exception stops
        // it.
        actions = new LookupAction[table.getLookups().size()];

        PairPositioningFormat2 subtable;
        for (int i = 0; i < table.getLookups().size(); i++) {
            if (((LookupSubtable) table.getLookups().get_Item(i)).getFormat() != 2) {
                throw new FontFormatException2(StringHelper.format("Unsupported format {1} for lookup type: {0}",
                        new Object[]{TypeConverter.box(Integer.valueOf(table.getLength())),
                        TypeConverter.box(Integer.valueOf(((LookupSubtable) table.getLookups().get_Item(i)).getFormat()))}));
            }

            subtable = TypeConverter.tryCast(table.getLookups().get_Item(i), PairPositioningFormat2.class);

            if (subtable == null) {
                throw new FontParseException(StringHelper.format("Incorrect table passed for lookup {0}",
                        new Object[]{TypeConverter.box(Integer.valueOf(table.getLength()))}));
            }

            actions[i] = new PairPositioningLookup(subtable, table);
        }
    }
}
