/*
 * Builds one LookupStep per subtable of the owning lookup and picks the step type by subtable
 * format. Format 2 must be an OffsetRecord and becomes a LookupRule. Format 3 must be a
 * LookupRecordTable and becomes an EmptyGlyphCallback. Each step is given the owner, this index
 * and the shared GlyphLookup, and subRules[i] always matches subtable i.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class ContextualLookupBuilder extends ContextLookup {
    private GlyphLookup glyphLookup;

    public ContextualLookupBuilder(ItemListParser parser, int index, GlyphLookup glyphLookup) {
        super(parser, index);
        this.glyphLookup = glyphLookup;
    }

    @Override
    protected void initSubRules() {
        this.subRules = new LookupStep[this.owner.getSubtables().size()];

        for (int i = 0; i < this.owner.getSubtables().size(); ++i) {
            if (((LookupSubtable) this.owner.getSubtables().get_Item(i)).getFormat() == 2) {
                OffsetRecord offsetRecord = (OffsetRecord) TypeHelper.as(this.owner.getSubtables().get_Item(i), OffsetRecord.class);
                if (offsetRecord == null) {
                    // A format-2 subtable of any other class is a type mismatch and throws
                    // FontFormatException2, not a parse error.
                    throw new FontFormatException2(StringHelper.format("Incorrect table passed for lookup {0}", new Object[]{this.owner.getLookupType()}));
                }

                this.subRules[i] = new LookupRule(offsetRecord, this.owner, this.index, this.glyphLookup);
            } else {
                // Any format other than 2 or 3 throws FontParseException, leaving the steps before
                // it already stored in subRules.
                if (((LookupSubtable) this.owner.getSubtables().get_Item(i)).getFormat() != 3) {
                    throw new FontParseException(StringHelper.format("Unsupported format {1} for lookup type: {0}", new Object[]{this.owner.getLookupType(), ((LookupSubtable) this.owner.getSubtables().get_Item(i)).getFormat()}));
                }

                LookupRecordTable recordTable = (LookupRecordTable) TypeHelper.as(this.owner.getSubtables().get_Item(i), LookupRecordTable.class);
                if (recordTable == null) {
                    throw new FontFormatException2(StringHelper.format("Incorrect table passed for lookup {0}", new Object[]{this.owner.getLookupType()}));
                }

                this.subRules[i] = new EmptyGlyphCallback(recordTable, this.owner, this.index, this.glyphLookup);
            }
        }

    }
}
