/*
 * Walks the band and corner flags of a TableStyleApplier and reports each active one to a subclass
 * as a fixed integer code through visitFlag. apply stores options and handler in protected fields
 * before any callback, so visitFlag can read them, and checks the flags in a fixed order: row
 * band, column band, first column, last column, first row, last row, then the four corners.
 */
package com.belvovio.signature.internal.layout5;

abstract class PathCommandVisitor {
    protected TableStyleApplier options;
    protected InheritableAttributes handler;

    final void apply(TableStyleApplier options, InheritableAttributes handler) throws Exception {
        this.options = options;
        this.handler = handler;

        if (options.isRowBandActive()) {
            visitFlag(options.getRowConditionalType());
        }
        if (options.isColBandActive()) {
            visitFlag(options.getCellConditionalType());
        }
        if (options.isFirstColumnCell()) {
            visitFlag(2);
        }
        if (options.isLastColumnCell()) {
            visitFlag(4);
        }
        if (options.isFirstRowActive()) {
            visitFlag(1);
        }
        if (options.isLastRowActive()) {
            visitFlag(3);
        }
        if (options.isFirstRowFirstColumn()) {
            visitFlag(9);
        }
        if (options.isFirstRowLastColumn()) {
            visitFlag(10);
        }
        if (options.isLastRowFirstColumn()) {
            visitFlag(11);
        }
        if (options.isLastRowLastColumn()) {
            visitFlag(12);
        }
    }

    /**
     * Called once per active flag, in the order apply checks them; the row and column band codes
     * come from options rather than constants.
     */
    protected abstract void visitFlag(int value) throws Exception;
}
