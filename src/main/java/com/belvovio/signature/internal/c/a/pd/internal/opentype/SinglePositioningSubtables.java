/*
 * Builds a SinglePositioningLookup for each subtable of a single positioning lookup, at the same
 * index in actions, with the layout table as shared context. Only format 1 is supported. Other
 * formats raise FontFormatException2, and a format 1 subtable that is not a
 * SinglePositioningFormat1 raises FontParseException; both put table.getLength() in the message.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class SinglePositioningSubtables extends LookupSubtableSet {
    SinglePositioningSubtables(LayoutTable table, int lookupIndex) {
        super(table, lookupIndex);
    }

    @Override
    protected void createSubtables() {
        actions = new LookupAction[table.getLookups().size()];
        SinglePositioningFormat1 subtable;
        for (int i = 0; i < table.getLookups().size(); i++) {
            if (((LookupSubtable) table.getLookups().get_Item(i)).getFormat() != 1) {
                throw new FontFormatException2(StringHelper.format("Unsupported format {1} for lookup type: {0}",
                        new Object[]{TypeConverter.box(Integer.valueOf(table.getLength())),
                        TypeConverter.box(Integer.valueOf(((LookupSubtable) table.getLookups().get_Item(i)).getFormat()))}));
            }
            subtable = TypeConverter.tryCast(table.getLookups().get_Item(i), SinglePositioningFormat1.class);
            if (subtable == null) {
                throw new FontParseException(StringHelper.format("Incorrect table passed for lookup {0}",
                        new Object[]{TypeConverter.box(Integer.valueOf(table.getLength()))}));
            }
            // Each action keeps its own subtable but shares the same lookup context.
            actions[i] = new SinglePositioningLookup(subtable, table);
        }
    }
}
