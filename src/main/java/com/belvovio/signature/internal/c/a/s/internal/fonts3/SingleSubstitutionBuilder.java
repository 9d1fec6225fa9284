/*
 * Builds one LookupStep per subtable of the owning lookup. Only format 2 subtables of class
 * ClassBasedSubtable are accepted, and each is wrapped in a PairAdjustment with the owner.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class SingleSubstitutionBuilder extends AbstractLookupSubtable {
    public SingleSubstitutionBuilder(LookupTableBase lookupTable, int index) {
        super(lookupTable, index);
    }

    @Override
    protected void initSubRules() {
        this.subRules = new LookupStep[this.owner.getSubtables().size()];

        for (int i = 0; i < this.owner.getSubtables().size(); ++i) {
            // Any other format throws FontParseException at the first such subtable, after the
            // earlier steps have already been stored.
            if (((LookupSubtable) this.owner.getSubtables().get_Item(i)).getFormat() != 2) {
                throw new FontParseException(StringHelper.format("Unsupported format {1} for lookup type: {0}", new Object[]{this.owner.getLookupType(), ((LookupSubtable) this.owner.getSubtables().get_Item(i)).getFormat()}));
            }

            ClassBasedSubtable subtable = (ClassBasedSubtable) TypeHelper.as(this.owner.getSubtables().get_Item(i), ClassBasedSubtable.class);
            // A format-2 subtable of a different class throws FontFormatException2.
            if (subtable == null) {
                throw new FontFormatException2(StringHelper.format("Incorrect table passed for lookup {0}", new Object[]{this.owner.getLookupType()}));
            }

            this.subRules[i] = new PairAdjustment(subtable, this.owner);
        }

    }
}
