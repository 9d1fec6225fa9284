/*
 * Block parameter with type code 36 that adds a visibilityStates list to BlockParameter's input
 * point, output point and connections.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class BlockVisibilityParameter extends BlockParameter {
    private List<Parameter> visibilityStates;

    public BlockVisibilityParameter() {
        this.setTypeCode(36);
        // Starts empty. getVisibilityStates returns this same list, so states are added in place
        // unless a setter replaces it.
        this.visibilityStates = new List<Parameter>();
    }

    public final List<Parameter> getVisibilityStates() {
        return this.visibilityStates;
    }

    public final void setVisibilityStates(final List<Parameter> visibilityStates) {
        this.visibilityStates = visibilityStates;
    }

    @Override
    public void accept(final DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
