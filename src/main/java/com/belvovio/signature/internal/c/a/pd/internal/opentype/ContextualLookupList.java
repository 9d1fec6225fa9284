/*
 * Turns each subtable of a contextual lookup into a ContextualLookupAction, accepting only
 * format-2 subtables. The lookup itself, its index and the shared resolver are passed to every
 * action, so nested lookups can be fetched when the action is applied.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class ContextualLookupList extends AbstractLookupSubtable {
    private GlyphClassResolver lookupSelector;

    ContextualLookupList(GsubLookupReader reader, int lookupIndex, GlyphClassResolver lookupSelector) {
        super(reader, lookupIndex);
        this.lookupSelector = lookupSelector;
    }

    @Override
    protected void loadSubtables() {
        subtables = new LookupAction[lookup.getLookups().size()];
        for (int i = 0; i < lookup.getLookups().size(); i++) {
            // A subtable of any other format aborts the whole load before the type cast is tried,
            // so one bad subtable leaves subtables only partly filled.
            if (((LookupSubtable) lookup.getLookups().get_Item(i)).getFormat() != 2) {
                throw new FontFormatException2(StringHelper.format(
                        "Unsupported format {1} for lookup type: {0}",
                        new Object[]{TypeConverter.toObject(lookup.getLength()),
                        TypeConverter.toObject(((LookupSubtable) lookup.getLookups().get_Item(i)).getFormat())}));
            }

            ContextSubstitutionFormat2 table = TypeConverter.safeCast(lookup.getLookups().get_Item(i),
                    ContextSubstitutionFormat2.class);
            if (table == null) {
                throw new FontParseException(StringHelper.format("Incorrect table passed for lookup {0}",
                        new Object[]{TypeConverter.toObject(lookup.getLength())}));
            }
            // Each action receives the enclosing lookup as its layout table. It also keeps this
            // lookup's index and the resolver, which it later uses to find nested lookups by
            // lookup list index.
            subtables[i] = new ContextualLookupAction(table, lookup, lookupIndex, lookupSelector);
        }
    }
}
