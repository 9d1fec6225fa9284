/*
 * Walks a list of chart data cells in order, starting before the first cell. next and current both
 * step forward one cell and return it, hasNext looks one cell ahead, and reset rewinds to the
 * start.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

class CellListEnumerator implements IGenericEnumerator {
    private List<ChartDataCell> cells;
    /**
     * -1 means no cell has been returned yet; after k steps it holds k-1.
     */
    private int index = -1;

    CellListEnumerator(List<ChartDataCell> cells) {
        this.cells = cells;
    }

    /**
     * Each call advances before reading, so two calls in a row return two different cells.
     * Stepping past the end turns the list's IndexOutOfRangeException into an
     * InvalidOperationException.
     */
    public final IChartDataCell current() {
        try {
            index++;
            return cells.get_Item(index);
        } catch (IndexOutOfRangeException exception) {
            throw new InvalidOperationException(exception.getMessage(), exception);
        }
    }

    @Override
    public final boolean hasNext() {
        // True while another cell remains: with three cells and index 2 this is 3 < 3, which is
        // false.
        return (index + 1) < cells.size();
    }

    @Override
    public final void reset() {
        index = -1;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return current();
    }
}
