/*
 * Adds to RenderState3 one settable CellAttributes parent reference, which stays null until
 * setParent is called.
 */
package com.belvovio.signature.internal.layout5;

class ParentRefHolder extends RenderState3 {
    private CellAttributes parent;

    final CellAttributes getParent() {
        return this.parent;
    }

    final void setParent(CellAttributes parent) {
        this.parent = parent;
    }
}
