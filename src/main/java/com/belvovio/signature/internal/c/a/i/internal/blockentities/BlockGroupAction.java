/*
 * Block entity with type code 23 that adds one list of parameters, groupItems, to the two lists
 * inherited from BlockEntityBase.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class BlockGroupAction extends BlockEntityBase {
    private List<Parameter> groupItems;

    public BlockGroupAction() {
        this.setTypeCode(23);
        // Starts empty, so getGroupItems returns a list callers can fill in place until
        // setGroupItems replaces it.
        this.groupItems = new List<Parameter>();
    }

    public final List<Parameter> getGroupItems() {
        return this.groupItems;
    }

    public final void setGroupItems(final List<Parameter> groupItems) {
        this.groupItems = groupItems;
    }

    @Override
    public void accept(final DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
