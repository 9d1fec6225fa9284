/*
 * Walks the rows of a DataView, taking its name from the view's table; the base class keeps the
 * index, and this class ends the walk at the view's count.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.net.System.Data.DataRow;
import com.belvovio.signature.internal.layout5.net.System.Data.DataView;

final class DataViewRowIterator extends AbstractDataRowView
{
    private DataView view;
    
    DataViewRowIterator(final DataView view) {
        super(view.getTable().getTableName());
        this.view = view;
    }
    
    @Override
    protected final boolean isAtEnd() {
        return this.getIndex() >= this.view.getCount();
    }
    
    @Override
    protected final DataRow getCurrentRow() {
        // Each row is looked up through the view at the current index.
        return this.view.get(this.getIndex()).getRow();
    }
}
