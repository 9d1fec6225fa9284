/*
 * Builds one ChainedRule step for each lookup record of the table, in record order, so steps[i]
 * matches record i.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class LookupSubtableBuilder extends AbstractLookupSubtable {
    private GlyphLookup lookupTable;

    public LookupSubtableBuilder(LookupTableBase table, int index, GlyphLookup lookupTable) {
        super(table, index);
        this.lookupTable = lookupTable;
    }

    @Override
    protected void initSubRules() {
        steps = new LookupStep[table.getLookupRecords().size()];

        for (int i = 0; i < table.getLookupRecords().size(); i++) {
            // Only records read with format 2 are accepted; in the message, {0} takes the table
            // format and {1} the record format.
            if (table.getLookupRecords().get_Item(i).getFormat() != 2) {
                throw new FontParseException(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("Unsupported format {1} for lookup type: {0}", new Object[] { table.getFormat(), table.getLookupRecords().get_Item(i).getFormat() }));
            }

            // SubtableReader creates FontFace records only for lookup format 8 with subformat 2;
            // any other record type leaves lookupRule null and throws below.
            FontFace lookupRule = com.belvovio.signature.internal.util2.TypeHelper.cast(table.getLookupRecords().get_Item(i), FontFace.class);

            if (lookupRule == null) {
                throw new FontFormatException2(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("Incorrect table passed for lookup {0}", new Object[] { table.getFormat() }));
            }

            steps[i] = new ChainedRule(lookupRule, table, index, lookupTable);
        }
    }
}
