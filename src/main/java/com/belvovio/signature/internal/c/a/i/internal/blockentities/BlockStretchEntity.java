/*
 * Grip entity with type code 13 that holds one list of parameters, elements, alongside whatever
 * BlockGripBase provides.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class BlockStretchEntity extends BlockGripBase {
    private List<Parameter> elements;

    public BlockStretchEntity() {
        this.setTypeCode(13);
        // Starts empty, so getElements returns a list callers can fill in place until setElements
        // replaces it.
        this.elements = new List<Parameter>();
    }

    public final List<Parameter> getElements() {
        return this.elements;
    }

    public final void setElements(final List<Parameter> elements) {
        this.elements = elements;
    }

    @Override
    public void accept(final DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
