/*
 * Block parameter with type code 33 that adds a lookupItems list to the input point, output point
 * and connections set up by BlockParameter.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class BlockLookupParameter extends BlockParameter {
    private List<Parameter> lookupItems;

    public BlockLookupParameter() {
        this.setTypeCode(33);
        // Starts empty, so the getter returns a list callers can fill in place.
        this.lookupItems = new List<Parameter>();
    }

    public final List<Parameter> getLookupItems() {
        return this.lookupItems;
    }

    public final void setLookupItems(final List<Parameter> lookupItems) {
        this.lookupItems = lookupItems;
    }

    @Override
    public void accept(final DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
