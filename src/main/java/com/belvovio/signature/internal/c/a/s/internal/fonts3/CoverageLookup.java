/*
 * Builds the steps of a lookup subtable, with one PairValueRule per lookup record stored at that
 * record's index.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CoverageLookup extends AbstractLookupSubtable {
    public CoverageLookup(LookupTableBase lookup, int featType) {
        super(lookup, featType);
    }

    @Override
    protected void initSubRules() {
        // If any record is not a MarkToBaseAttachment, the whole build stops with
        // FontFormatException2 naming the lookup type, and no partly filled steps array is
        // returned normally.
        steps = new LookupStep[table.getLookupRecords().size()];
        for (int i = 0; i < table.getLookupRecords().size(); i++) {
            MarkToBaseAttachment subRule = TypeHelper.asType(table.getLookupRecords().get_Item(i), MarkToBaseAttachment.class);
            if (subRule != null) {
                steps[i] = new PairValueRule(subRule, table);
            } else {
                throw new FontFormatException2(StringHelper.format("Incorrect table passed for lookup {0}", new Object[]{table.getLookupType()}));
            }
        }
    }
}
