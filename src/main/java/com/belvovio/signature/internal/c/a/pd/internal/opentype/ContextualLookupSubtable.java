/*
 * Builds one action per entry of the lookup's list. Each entry must be a
 * MultipleSubstitutionFormat1 and is wrapped in a MultipleSubstitution bound to the same lookup.
 * Any other entry type stops loading with FontParseException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ContextualLookupSubtable extends AbstractLookupSubtable {
    /**
     * Constructs an instance of the class.
     * @param lookup a lookup descriptor.
     * @param index an index of a subtable in the lookup.
     */
    public ContextualLookupSubtable(GsubLookupReader lookup, int index) {
        super(lookup, index);
    }

    @Override
    protected void loadSubtables() {

        MultipleSubstitutionFormat1 table;

        // The array is sized to the lookup list, so subtables[i] matches entry i.
        this.subtables = new LookupAction[this.lookup.getLookups().size()];

        for (int i = 0; i < this.lookup.getLookups().size(); i++) {
            table = TypeConverter.tryCast(
                    this.lookup.getLookups().get_Item(i),
                    MultipleSubstitutionFormat1.class);
            // Loading stops at the first entry of the wrong type; slots filled before it remain in
            // the array.
            if (table == null) {
                throw new FontParseException(StringHelper.format("Incorrect table passed for lookup {0}",
                        new Object[]{TypeConverter.toObject(Integer.valueOf(this.lookup.getLength()))}));
            }
            this.subtables[i] = new MultipleSubstitution(table, this.lookup);
        }

    }

}
