/*
 * Visits cells and, for each one, applies the level mapping of the list object at the visited
 * index, using the settings of the cell's owner.
 */
package com.belvovio.signature.internal.shapes4;

class ListObjectRenderer implements CellVisitor2 {
    private ListObjectCollection shapes;


    public ListObjectRenderer(ListObjectCollection shapes) {
        this.shapes = shapes;
    }

    @Override
    public void visitCell(int index, int lvl, StyleUpdate item) {
        // prepare is called before item.cell is read.
        item.prepare();
        StyleApplier.apply(item.cell, shapes.get(index).getMapping(lvl), item.cell.getOwner().getSettings());
    }

}
