/*
 * Action with type code 35. It adds a selectionItems list on top of the five parameters that
 * BlockActionBase creates before this constructor body runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class BlockSelectionSet extends BlockActionBase {
    private List<Parameter> selectionItems;

    public BlockSelectionSet() {
        this.setTypeCode(35);
        // Starts empty. getSelectionItems returns this same list, so callers can add to it in
        // place.
        this.selectionItems = new List<Parameter>();
    }

    public final List<Parameter> getSelectionItems() {
        return this.selectionItems;
    }

    public final void setSelectionItems(final List<Parameter> selectionItems) {
        this.selectionItems = selectionItems;
    }

    @Override
    public void accept(final DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
