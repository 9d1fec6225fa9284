/*
 * Block entity with type code 19 that carries one list, nodeItems. accept passes this object to
 * the visitor.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class BlockNodeEntity extends BlockEntity {
    private List<Parameter> nodeItems;

    public BlockNodeEntity() {
        this.setTypeCode(19);
        // Starts empty, so getNodeItems returns a list callers can fill in place until
        // setNodeItems replaces it.
        this.nodeItems = new List<Parameter>();
    }

    public final List<Parameter> getNodeItems() {
        return this.nodeItems;
    }

    public final void setNodeItems(final List<Parameter> nodeItems) {
        this.nodeItems = nodeItems;
    }

    @Override
    public void accept(final DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
