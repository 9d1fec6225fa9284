/*
 * Block entity with type code 20 that carries one list, pointItems. accept passes this object to
 * the visitor.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class BlockPointEntity extends BlockEntity {
    private List<Parameter> pointItems;

    public BlockPointEntity() {
        this.setTypeCode(20);
        // Starts empty, so getPointItems returns a list callers can fill in place until
        // setPointItems replaces it.
        this.pointItems = new List<Parameter>();
    }

    public final List<Parameter> getPointItems() {
        return this.pointItems;
    }

    public final void setPointItems(final List<Parameter> pointItems) {
        this.pointItems = pointItems;
    }

    @Override
    public void accept(final DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
