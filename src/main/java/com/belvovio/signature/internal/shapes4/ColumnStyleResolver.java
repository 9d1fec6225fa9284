/*
 * Resolves the style index for a column number. A column stored in the cells' column collection
 * gives its own style index only when it has a custom style, and -1 otherwise. A column not stored
 * there falls back to the collection's styleIndexAt lookup.
 */
package com.belvovio.signature.internal.shapes4;

class ColumnStyleResolver implements ColumnStyleSource
{
    private ColumnCollection columns;
    
    ColumnStyleResolver(final Cells collection) {
        this.columns = collection.getColumns();
    }
    
    @Override
    public int getColumnStyleIndex(final int column) {
        final int index = this.columns.indexOf(column);
        if (index > -1) {
            final Column columnByIndex = this.columns.getColumnByIndex(index);
            if (columnByIndex.hasCustomStyle()) {
                return columnByIndex.getStyleIndex();
            }
            return -1;
        }
        return this.columns.styleIndexAt(column);
    }
}
