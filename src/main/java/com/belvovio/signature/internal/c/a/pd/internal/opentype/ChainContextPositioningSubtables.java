/*
 * Turns each subtable of a chained-context positioning lookup into a ChainPositioningRule, in the
 * same order, so actions[i] belongs to lookup subtable i. Only format 2 is accepted. Any other
 * format raises FontFormatException2, and a format 2 subtable that is not a
 * ChainContextPositioningFormat2 raises FontParseException. Both messages fill {0} with
 * table.getLength().
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class ChainContextPositioningSubtables extends LookupSubtableSet {
    /**
     * Passed unchanged to every rule that createSubtables builds.
     */
    private GlyphClassResolver featureSelector;

    ChainContextPositioningSubtables(LayoutTable table, int lookupIndex, GlyphClassResolver glyphResolver) {
        super(table, lookupIndex);
        this.featureSelector = glyphResolver;
    }

    @Override
    protected void createSubtables() {
        actions = new LookupAction[table.getLookups().size()];
        ChainContextPositioningFormat2 subtable;
        for (int i = 0; i < table.getLookups().size(); i++) {
            if (((LookupSubtable) table.getLookups().get_Item(i)).getFormat() != 2) {
                throw new FontFormatException2(StringHelper.format("Unsupported format {1} for lookup type: {0}",
                        new Object[]{TypeConverter.box(Integer.valueOf(table.getLength())),
                        TypeConverter.box(Integer.valueOf(((LookupSubtable) table.getLookups().get_Item(i)).getFormat()))}));
            }
            // A null result from the cast is turned into an exception by the next check.
            subtable = TypeConverter.tryCast(table.getLookups().get_Item(i), ChainContextPositioningFormat2.class);
            if (subtable == null) {
                throw new FontParseException(StringHelper.format("Incorrect table passed for lookup {0}",
                        new Object[]{TypeConverter.box(Integer.valueOf(table.getLength()))}));
            }
            actions[i] = new ChainPositioningRule(subtable, table, index, featureSelector);
        }
    }
}
