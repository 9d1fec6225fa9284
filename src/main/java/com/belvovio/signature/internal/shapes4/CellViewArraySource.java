/*
 * Presents an array of CellView rows as a CellSource: a row index selects an array element, and
 * every cell query is forwarded to that row along with the column index. Null elements are handled
 * only by the two column-count methods, which treat them as zero-width rows; the other per-row
 * methods dereference the element directly.
 */
package com.belvovio.signature.internal.shapes4;

class CellViewArraySource implements CellSource
{
    /**
     * The constructor stores the caller's array reference, and isSameSource compares that
     * reference rather than the contents.
     */
    private final CellView[] cells;
    
    public CellViewArraySource(final CellView[] cells) {
        this.cells = cells;
    }
    
    @Override
    public int getRowCount() {
        return this.cells.length;
    }
    
    @Override
    public int getMaxColumnCount() {
        // Starts at 0, so an empty array or one holding only null rows reports 0 columns.
        int n = 0;
        final CellView[] cells = this.cells;
        for (int length = cells.length, i = 0; i < length; ++i) {
            final CellView cellView = cells[i];
            if (cellView != null && cellView.getColumnCount() > n) {
                n = cellView.getColumnCount();
            }
        }
        return n;
    }
    
    @Override
    public int getColumnCount(final int n) {
        return (this.cells[n] == null) ? 0 : this.cells[n].getColumnCount();
    }
    
    @Override
    public CellView getRow(final int n) {
        return this.cells[n];
    }
    
    @Override
    public int getHeight(final int n) {
        return this.cells[n].getHeight();
    }
    
    @Override
    public boolean isSameSource(final CellSource cellSource) {
        // Identity of the backing array decides the result: two sources built on the same array
        // match, while one built on a copy with equal contents does not.
        return cellSource instanceof CellViewArraySource && ((CellViewArraySource)cellSource).cells == this.cells;
    }
    
    @Override
    public boolean matchesValue(final int n, final int n2, final CellValue cellValue) {
        return this.cells[n].matchesValue(n2, cellValue);
    }
    
    @Override
    public CellValue getValue(final int n, final int n2) {
        return this.cells[n].getValue(n2);
    }
    
    @Override
    public Object evaluate(final int n, final int n2, final EvalContext evalContext) {
        return this.cells[n].evaluate(n2, evalContext);
    }
    
    @Override
    public void appendTo(final int n, final int n2, final StringBuilder sb, final FormatOptions formatOptions) {
        this.cells[n].appendTo(n2, sb, formatOptions);
    }
}
