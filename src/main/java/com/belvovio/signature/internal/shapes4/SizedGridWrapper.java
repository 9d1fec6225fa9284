/*
 * Wraps a CellIterator, adds a fixed dimension, and passes default-value and cell lookups straight
 * to the wrapped source.
 */
package com.belvovio.signature.internal.shapes4;

class SizedGridWrapper extends GridWrapperBase {
    private final int dimension;

    public SizedGridWrapper(int dimension, CellIterator source) {
        super(source);
        this.dimension = dimension;
    }

    @Override
    protected CellIterator rewrap(CellIterator source) {
        // The new wrapper around the given source keeps this wrapper's dimension.
        return new SizedGridWrapper(this.dimension, source);
    }

    @Override
    public int getDimension() {
        return this.dimension;
    }

    @Override
    public CellValue getDefaultValue() {
        return source.getDefaultValue();
    }

    @Override
    public CellValue getValue(int row, int column) {
        return source.getValue(row, column);
    }
}
