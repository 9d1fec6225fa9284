package com.belvovio.signature.internal.slides;

/**
 * Contains associated cell data for the current cell arrange item.
 */
class CellHolder extends ItemElement{

    CellHolder(ShapeContext3 context) {
        super(context);
    }

    /**
     * cell is inherited from ItemElement, and only that reference is replaced.
     */
    final void setCell(Cell value)
    {
        cell = value;
    }
}
