/*
 * A context lookup whose sub-rules are built from its owner's items, each wrapped as a
 * ShapeContext.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.core.compat.shim.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

public class LookupSubtableSet
extends ContextLookup {
    public LookupSubtableSet(ItemListParser owner, int index) {
        super(owner, index);
    }

    @Override
    protected void initSubRules() {
        this.subRules = new LookupStep[this.owner.getItems().size()];
        for (int i = 0; i < this.owner.getItems().size(); ++i) {
            GlyphListTable o;
            // Every item must be a GlyphListTable. The first item that is not aborts with
            // FontFormatException2 naming the owner's lookup index, leaving subRules partly
            // filled.
            if ((o = TypeHelper.castAs(this.owner.getItems().get_Item(i), GlyphListTable.class)) == null) {
                throw new FontFormatException2(StringHelper.format("Incorrect table passed for lookup {0}", new Object[]{this.owner.getIndex()}));
            }
            this.subRules[i] = new ShapeContext(o, this.owner);
        }
    }
}
