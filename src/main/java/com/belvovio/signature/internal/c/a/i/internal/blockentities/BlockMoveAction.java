/*
 * Action with type code 18. It adds a moveItems list after BlockActionBase has created its five
 * factory-made parameters.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class BlockMoveAction extends BlockActionBase {
    private List<Parameter> moveItems;

    public BlockMoveAction() {
        this.setTypeCode(18);
        // Starts empty. getMoveItems hands out this same list, so callers can add to it directly.
        this.moveItems = new List<Parameter>();
    }

    public final List<Parameter> getMoveItems() {
        return this.moveItems;
    }

    public final void setMoveItems(final List<Parameter> moveItems) {
        this.moveItems = moveItems;
    }

    @Override
    public void accept(final DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
