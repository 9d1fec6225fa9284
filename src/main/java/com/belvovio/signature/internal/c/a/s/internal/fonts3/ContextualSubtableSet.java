/*
 * Builds the per-subtable rule steps for a contextual lookup, accepting only format 2 subtables.
 * Each one becomes a SequenceLookup that also holds the owning table, this index and the shared
 * lookup list.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ContextualSubtableSet extends ContextLookup {
    private GlyphLookup lookupList;

    public ContextualSubtableSet(ItemListParser table, int index, GlyphLookup lookupList) {
        super(table, index);
        this.lookupList = lookupList;

    }

    @Override
    protected void initSubRules() {
        // One step per subtable, in the same order as the owner's subtables.
        subRules = new LookupStep[owner.getSubtables().size()];
        for (int i = 0; i < owner.getSubtables().size(); i++) {
            // The format is checked before the cast, so a wrong format raises FontParseException
            // naming the lookup type and format. A format 2 record of the wrong class raises
            // FontFormatException2 instead.
            if (((LookupRecord) owner.getSubtables().get_Item(i)).getFormat() != 2)
                throw new FontParseException(StringHelper.format("Unsupported format {1} for lookup type: {0}", owner.getLookupType(), ((LookupRecord) owner.getSubtables().get_Item(i)).getFormat()));
            ContextSubstitutionFormat2 value = (ContextSubstitutionFormat2) TypeHelper.as(owner.getSubtables().get_Item(i), ContextSubstitutionFormat2.class);
            if (value == null)
                throw new FontFormatException2(StringHelper.format("Incorrect table passed for lookup {0}", owner.getLookupType()));
            subRules[i] = new SequenceLookup(value, owner, index, lookupList);
        }

    }
}
